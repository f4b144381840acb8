package com.tencent.qqlive.ona.player.view.controller;

/**
     * 提示条的类型
     */
    enum PlayerUnresidentTipsController$ToastType {
        NOTHING, // 默认的Type，没有提示条
        UNICOM, // 联通运营商提示条
        VIP_SKIP_AD,//跳过广告提示
        OFFLINE_AD_NOT_CONSUME_DATA_TRAFFIC,//非wifi状态离线广告提示
        LIVE_MULTI_CAMREA,//多摄像头提示
        XIAO_MEI_DEFINITION_GUID,//小咪清晰度引导
        XIAO_MEI_DLNA_GUID,//小咪投屏提示
        SCREEN_RECORD_INTRODUCE,//视频录屏分享  first entry
        SCREEN_RECORD_USE_GUID;//视频录屏指引
        
        /**
         * 是否是引导类型
         */
        public boolean isGuideType() {
            switch (this) {
            case LIVE_MULTI_CAMREA:
            case XIAO_MEI_DEFINITION_GUID:
            case XIAO_MEI_DLNA_GUID:
            case SCREEN_RECORD_INTRODUCE:
            case SCREEN_RECORD_USE_GUID:
                return true;

            default:
                return false;
            }
        }
    }
