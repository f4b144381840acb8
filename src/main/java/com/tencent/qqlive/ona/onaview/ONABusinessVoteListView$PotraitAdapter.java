package com.tencent.qqlive.ona.onaview;
