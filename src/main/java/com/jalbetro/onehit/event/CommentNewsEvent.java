package com.jalbetro.onehit.event;

//接收新闻评论并显示
public class CommentNewsEvent {

}
