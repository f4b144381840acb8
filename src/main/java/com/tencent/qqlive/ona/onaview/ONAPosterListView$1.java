package com.tencent.qqlive.ona.onaview;

/*SYNTHETIC*/ class ONAPosterListView$1 {
}
