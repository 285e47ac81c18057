package com.jalbetro.onehit.event;

//发表帖子成功重新刷新列表
public class SendPostSuccessEvent {

}
