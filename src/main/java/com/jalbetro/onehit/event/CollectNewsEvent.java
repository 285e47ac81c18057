package com.jalbetro.onehit.event;

//收藏新闻
public class CollectNewsEvent {

}
