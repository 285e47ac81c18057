package com.jalbetro.onehit.event;

//结营退出刷新
public class SendRefreshTrainEvent {

}
