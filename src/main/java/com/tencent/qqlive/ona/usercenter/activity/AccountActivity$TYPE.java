package com.tencent.qqlive.ona.usercenter.activity;

enum AccountActivity$TYPE {
    WX,QQ,SINA_WB
}
