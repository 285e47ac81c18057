package com.jalbetro.onehit.event;

//加入退出门派
public class JoinOrExitSectEvent {

}
