package com.ixnerix.videoplayer.exo;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int util_code_provider_paths = 2131755010;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int AVLoadingIndicatorView_indicatorColor = 0;
        public static final int AVLoadingIndicatorView_indicatorName = 1;
        public static final int AVLoadingIndicatorView_maxHeight = 2;
        public static final int AVLoadingIndicatorView_maxWidth = 3;
        public static final int AVLoadingIndicatorView_minHeight = 4;
        public static final int AVLoadingIndicatorView_minWidth = 5;
        public static final int VideoView_enableAudioFocus = 0;
        public static final int VideoView_looping = 1;
        public static final int VideoView_playerBackgroundColor = 2;
        public static final int VideoView_screenScaleType = 3;

        public static final int[] AVLoadingIndicatorView = {R.attr.indicatorColor, R.attr.indicatorName,
                R.attr.maxHeight, R.attr.maxWidth, R.attr.minHeight, R.attr.minWidth};
        public static final int[] VideoView = {R.attr.enableAudioFocus, R.attr.looping, R.attr.playerBackgroundColor, R.attr.screenScaleType};

        private styleable() {
        }

    }

    public static final class style {
        public static final int AVLoadingIndicatorView = 2131623936;
        public static final int AVLoadingIndicatorView_Large = 2131623937;
        public static final int AVLoadingIndicatorView_Small = 2131623938;
        public static final int ActivityTranslucent = 2131623939;

        private style() {
        }

    }

    public static final class string {
        public static final int app_name = 2131558438;

        private string() {
        }

    }

    public static final class layout {
        public static final int layout_dialog = 2131427394;
        public static final int utils_toast_view = 2131427438;

        private layout() {
        }

    }

    public static final class id {
        public static final int loadingview = 2131231416;
        public static final int type_16_9 = 2131231698;
        public static final int type_4_3 = 2131231699;
        public static final int type_center_crop = 2131231700;
        public static final int type_default = 2131231701;
        public static final int type_match_parent = 2131231702;
        public static final int type_original = 2131231703;
        public static final int utvBottomIconView = 2131231716;
        public static final int utvLeftIconView = 2131231717;
        public static final int utvRightIconView = 2131231718;
        public static final int utvTopIconView = 2131231719;

        private id() {
        }

    }

    public static final class drawable {
        public static final int utils_toast_bg = 2131165579;

        private drawable() {
        }

    }

    public static final class dimen {
        public static final int ixnerix_0 = 2131099786;
        public static final int ixnerix_1 = 2131099787;
        public static final int ixnerix_10 = 2131099788;
        public static final int ixnerix_100 = 2131099789;
        public static final int ixnerix_1000 = 2131099790;
        public static final int ixnerix_1020 = 2131099791;
        public static final int ixnerix_104 = 2131099792;
        public static final int ixnerix_1110 = 2131099793;
        public static final int ixnerix_112 = 2131099794;
        public static final int ixnerix_114 = 2131099795;
        public static final int ixnerix_116 = 2131099796;
        public static final int ixnerix_118 = 2131099797;
        public static final int ixnerix_12 = 2131099798;
        public static final int ixnerix_120 = 2131099799;
        public static final int ixnerix_121 = 2131099800;
        public static final int ixnerix_125 = 2131099801;
        public static final int ixnerix_128 = 2131099802;
        public static final int ixnerix_13 = 2131099803;
        public static final int ixnerix_130 = 2131099804;
        public static final int ixnerix_135 = 2131099805;
        public static final int ixnerix_14 = 2131099806;
        public static final int ixnerix_140 = 2131099807;
        public static final int ixnerix_1400 = 2131099808;
        public static final int ixnerix_1430 = 2131099809;
        public static final int ixnerix_144 = 2131099810;
        public static final int ixnerix_145 = 2131099811;
        public static final int ixnerix_1454 = 2131099812;
        public static final int ixnerix_146 = 2131099813;
        public static final int ixnerix_148 = 2131099814;
        public static final int ixnerix_149 = 2131099815;
        public static final int ixnerix_15 = 2131099816;
        public static final int ixnerix_150 = 2131099817;
        public static final int ixnerix_151 = 2131099818;
        public static final int ixnerix_158 = 2131099819;
        public static final int ixnerix_159 = 2131099820;
        public static final int ixnerix_16 = 2131099821;
        public static final int ixnerix_160 = 2131099822;
        public static final int ixnerix_163 = 2131099823;
        public static final int ixnerix_164 = 2131099824;
        public static final int ixnerix_174 = 2131099825;
        public static final int ixnerix_176 = 2131099826;
        public static final int ixnerix_18 = 2131099827;
        public static final int ixnerix_180 = 2131099828;
        public static final int ixnerix_185 = 2131099829;
        public static final int ixnerix_188 = 2131099830;
        public static final int ixnerix_190 = 2131099831;
        public static final int ixnerix_193 = 2131099832;
        public static final int ixnerix_196 = 2131099833;
        public static final int ixnerix_20 = 2131099834;
        public static final int ixnerix_200 = 2131099835;
        public static final int ixnerix_202 = 2131099836;
        public static final int ixnerix_206 = 2131099837;
        public static final int ixnerix_21 = 2131099838;
        public static final int ixnerix_216 = 2131099839;
        public static final int ixnerix_219 = 2131099840;
        public static final int ixnerix_22 = 2131099841;
        public static final int ixnerix_220 = 2131099842;
        public static final int ixnerix_222 = 2131099843;
        public static final int ixnerix_224 = 2131099844;
        public static final int ixnerix_23 = 2131099845;
        public static final int ixnerix_232 = 2131099846;
        public static final int ixnerix_236 = 2131099847;
        public static final int ixnerix_24 = 2131099848;
        public static final int ixnerix_240 = 2131099849;
        public static final int ixnerix_241 = 2131099850;
        public static final int ixnerix_242 = 2131099851;
        public static final int ixnerix_244 = 2131099852;
        public static final int ixnerix_246 = 2131099853;
        public static final int ixnerix_248 = 2131099854;
        public static final int ixnerix_25 = 2131099855;
        public static final int ixnerix_250 = 2131099856;
        public static final int ixnerix_254 = 2131099857;
        public static final int ixnerix_256 = 2131099858;
        public static final int ixnerix_258 = 2131099859;
        public static final int ixnerix_26 = 2131099860;
        public static final int ixnerix_260 = 2131099861;
        public static final int ixnerix_262 = 2131099862;
        public static final int ixnerix_266 = 2131099863;
        public static final int ixnerix_27 = 2131099864;
        public static final int ixnerix_273 = 2131099866;
        public static final int ixnerix_28 = 2131099867;
        public static final int ixnerix_280 = 2131099868;
        public static final int ixnerix_283 = 2131099869;
        public static final int ixnerix_289 = 2131099870;
        public static final int ixnerix_29 = 2131099871;
        public static final int ixnerix_294 = 2131099872;
        public static final int ixnerix_298_5 = 2131099873;
        public static final int ixnerix_3 = 2131099874;
        public static final int ixnerix_30 = 2131099875;
        public static final int ixnerix_300 = 2131099876;
        public static final int ixnerix_307 = 2131099877;
        public static final int ixnerix_314 = 2131099878;
        public static final int ixnerix_318 = 2131099879;
        public static final int ixnerix_32 = 2131099880;
        public static final int ixnerix_323 = 2131099881;
        public static final int ixnerix_328 = 2131099882;
        public static final int ixnerix_332 = 2131099883;
        public static final int ixnerix_335 = 2131099884;
        public static final int ixnerix_34 = 2131099885;
        public static final int ixnerix_340 = 2131099886;
        public static final int ixnerix_342 = 2131099887;
        public static final int ixnerix_345 = 2131099888;
        public static final int ixnerix_35 = 2131099889;
        public static final int ixnerix_36 = 2131099890;
        public static final int ixnerix_360 = 2131099891;
        public static final int ixnerix_373 = 2131099893;
        public static final int ixnerix_37_5 = 2131099892;
        public static final int ixnerix_38 = 2131099894;
        public static final int ixnerix_39 = 2131099895;
        public static final int ixnerix_390 = 2131099896;
        public static final int ixnerix_395 = 2131099897;
        public static final int ixnerix_396 = 2131099898;
        public static final int ixnerix_40 = 2131099900;
        public static final int ixnerix_400 = 2131099901;
        public static final int ixnerix_405 = 2131099902;
        public static final int ixnerix_41 = 2131099903;
        public static final int ixnerix_410 = 2131099904;
        public static final int ixnerix_414 = 2131099905;
        public static final int ixnerix_415 = 2131099906;
        public static final int ixnerix_42 = 2131099907;
        public static final int ixnerix_420 = 2131099908;
        public static final int ixnerix_422 = 2131099909;
        public static final int ixnerix_430 = 2131099910;
        public static final int ixnerix_444 = 2131099911;
        public static final int ixnerix_45 = 2131099912;
        public static final int ixnerix_46 = 2131099913;
        public static final int ixnerix_460 = 2131099914;
        public static final int ixnerix_462 = 2131099915;
        public static final int ixnerix_464 = 2131099916;
        public static final int ixnerix_465 = 2131099917;
        public static final int ixnerix_47 = 2131099918;
        public static final int ixnerix_474 = 2131099919;
        public static final int ixnerix_48 = 2131099920;
        public static final int ixnerix_480 = 2131099921;
        public static final int ixnerix_484 = 2131099922;
        public static final int ixnerix_49 = 2131099923;
        public static final int ixnerix_494 = 2131099924;
        public static final int ixnerix_4_5 = 2131099899;
        public static final int ixnerix_5 = 2131099925;
        public static final int ixnerix_50 = 2131099926;
        public static final int ixnerix_500 = 2131099927;
        public static final int ixnerix_501 = 2131099928;
        public static final int ixnerix_502 = 2131099929;
        public static final int ixnerix_504 = 2131099930;
        public static final int ixnerix_51 = 2131099931;
        public static final int ixnerix_515 = 2131099932;
        public static final int ixnerix_520 = 2131099934;
        public static final int ixnerix_525 = 2131099935;
        public static final int ixnerix_528 = 2131099936;
        public static final int ixnerix_52_5 = 2131099933;
        public static final int ixnerix_54 = 2131099937;
        public static final int ixnerix_540 = 2131099938;
        public static final int ixnerix_544 = 2131099939;
        public static final int ixnerix_548 = 2131099940;
        public static final int ixnerix_55 = 2131099941;
        public static final int ixnerix_550 = 2131099942;
        public static final int ixnerix_56 = 2131099943;
        public static final int ixnerix_560 = 2131099944;
        public static final int ixnerix_566 = 2131099945;
        public static final int ixnerix_57 = 2131099946;
        public static final int ixnerix_576 = 2131099947;
        public static final int ixnerix_59 = 2131099948;
        public static final int ixnerix_60 = 2131099949;
        public static final int ixnerix_600 = 2131099950;
        public static final int ixnerix_603 = 2131099951;
        public static final int ixnerix_605 = 2131099952;
        public static final int ixnerix_61 = 2131099953;
        public static final int ixnerix_620 = 2131099954;
        public static final int ixnerix_624 = 2131099955;
        public static final int ixnerix_64 = 2131099956;
        public static final int ixnerix_640 = 2131099957;
        public static final int ixnerix_66 = 2131099958;
        public static final int ixnerix_67_5 = 2131099959;
        public static final int ixnerix_687 = 2131099960;
        public static final int ixnerix_69 = 2131099961;
        public static final int ixnerix_70 = 2131099963;
        public static final int ixnerix_710 = 2131099964;
        public static final int ixnerix_72 = 2131099965;
        public static final int ixnerix_720 = 2131099966;
        public static final int ixnerix_730 = 2131099967;
        public static final int ixnerix_75 = 2131099968;
        public static final int ixnerix_77 = 2131099969;
        public static final int ixnerix_79 = 2131099970;
        public static final int ixnerix_796 = 2131099971;
        public static final int ixnerix_7_5 = 2131099962;
        public static final int ixnerix_8 = 2131099972;
        public static final int ixnerix_80 = 2131099973;
        public static final int ixnerix_810 = 2131099974;
        public static final int ixnerix_82 = 2131099975;
        public static final int ixnerix_820 = 2131099976;
        public static final int ixnerix_84 = 2131099977;
        public static final int ixnerix_840 = 2131099978;
        public static final int ixnerix_85 = 2131099979;
        public static final int ixnerix_854 = 2131099980;
        public static final int ixnerix_860 = 2131099981;
        public static final int ixnerix_870 = 2131099982;
        public static final int ixnerix_88 = 2131099983;
        public static final int ixnerix_90 = 2131099984;
        public static final int ixnerix_940 = 2131099985;
        public static final int ixnerix_96 = 2131099986;
        public static final int ixnerix_99 = 2131099987;

        private dimen() {
        }

    }

    public static final class attr {
        public static final int enableAudioFocus = 2130903181;
        public static final int indicatorColor = 2130903216;
        public static final int indicatorName = 2130903217;
        public static final int looping = 2130903266;
        public static final int maxHeight = 2130903279;
        public static final int maxWidth = 2130903280;
        public static final int minHeight = 2130903283;
        public static final int minWidth = 2130903284;
        public static final int playerBackgroundColor = 2130903301;
        public static final int screenScaleType = 2130903331;

        private attr() {
        }

    }
}
