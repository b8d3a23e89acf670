package com.ixnerix.videoplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int screenScaleType = 0x7f030123;
        public static final int maxHeight = 0x7f0300ef;
        public static final int minWidth = 0x7f0300f4;
        public static final int indicatorColor = 0x7f0300b0;
        public static final int indicatorName = 0x7f0300b1;
        public static final int maxWidth = 0x7f0300f0;
        public static final int minHeight = 0x7f0300f3;
        public static final int enableAudioFocus = 0x7f03008d;
        public static final int playerBackgroundColor = 0x7f030105;
        public static final int looping = 0x7f0300e2;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int ixnerix_0 = 0x7f06008a;
        public static final int ixnerix_1 = 0x7f06008b;
        public static final int ixnerix_10 = 0x7f06008c;
        public static final int ixnerix_100 = 0x7f06008d;
        public static final int ixnerix_1000 = 0x7f06008e;
        public static final int ixnerix_1020 = 0x7f06008f;
        public static final int ixnerix_104 = 0x7f060090;
        public static final int ixnerix_1110 = 0x7f060091;
        public static final int ixnerix_112 = 0x7f060092;
        public static final int ixnerix_114 = 0x7f060093;
        public static final int ixnerix_116 = 0x7f060094;
        public static final int ixnerix_118 = 0x7f060095;
        public static final int ixnerix_12 = 0x7f060096;
        public static final int ixnerix_120 = 0x7f060097;
        public static final int ixnerix_121 = 0x7f060098;
        public static final int ixnerix_125 = 0x7f060099;
        public static final int ixnerix_128 = 0x7f06009a;
        public static final int ixnerix_13 = 0x7f06009b;
        public static final int ixnerix_130 = 0x7f06009c;
        public static final int ixnerix_135 = 0x7f06009d;
        public static final int ixnerix_14 = 0x7f06009e;
        public static final int ixnerix_140 = 0x7f06009f;
        public static final int ixnerix_1400 = 0x7f0600a0;
        public static final int ixnerix_1430 = 0x7f0600a1;
        public static final int ixnerix_144 = 0x7f0600a2;
        public static final int ixnerix_145 = 0x7f0600a3;
        public static final int ixnerix_1454 = 0x7f0600a4;
        public static final int ixnerix_146 = 0x7f0600a5;
        public static final int ixnerix_148 = 0x7f0600a6;
        public static final int ixnerix_149 = 0x7f0600a7;
        public static final int ixnerix_15 = 0x7f0600a8;
        public static final int ixnerix_150 = 0x7f0600a9;
        public static final int ixnerix_151 = 0x7f0600aa;
        public static final int ixnerix_158 = 0x7f0600ab;
        public static final int ixnerix_159 = 0x7f0600ac;
        public static final int ixnerix_16 = 0x7f0600ad;
        public static final int ixnerix_160 = 0x7f0600ae;
        public static final int ixnerix_163 = 0x7f0600af;
        public static final int ixnerix_164 = 0x7f0600b0;
        public static final int ixnerix_174 = 0x7f0600b1;
        public static final int ixnerix_176 = 0x7f0600b2;
        public static final int ixnerix_18 = 0x7f0600b3;
        public static final int ixnerix_180 = 0x7f0600b4;
        public static final int ixnerix_185 = 0x7f0600b5;
        public static final int ixnerix_188 = 0x7f0600b6;
        public static final int ixnerix_190 = 0x7f0600b7;
        public static final int ixnerix_193 = 0x7f0600b8;
        public static final int ixnerix_196 = 0x7f0600b9;
        public static final int ixnerix_20 = 0x7f0600ba;
        public static final int ixnerix_200 = 0x7f0600bb;
        public static final int ixnerix_202 = 0x7f0600bc;
        public static final int ixnerix_206 = 0x7f0600bd;
        public static final int ixnerix_21 = 0x7f0600be;
        public static final int ixnerix_216 = 0x7f0600bf;
        public static final int ixnerix_219 = 0x7f0600c0;
        public static final int ixnerix_22 = 0x7f0600c1;
        public static final int ixnerix_220 = 0x7f0600c2;
        public static final int ixnerix_222 = 0x7f0600c3;
        public static final int ixnerix_224 = 0x7f0600c4;
        public static final int ixnerix_23 = 0x7f0600c5;
        public static final int ixnerix_232 = 0x7f0600c6;
        public static final int ixnerix_236 = 0x7f0600c7;
        public static final int ixnerix_24 = 0x7f0600c8;
        public static final int ixnerix_240 = 0x7f0600c9;
        public static final int ixnerix_241 = 0x7f0600ca;
        public static final int ixnerix_242 = 0x7f0600cb;
        public static final int ixnerix_244 = 0x7f0600cc;
        public static final int ixnerix_246 = 0x7f0600cd;
        public static final int ixnerix_248 = 0x7f0600ce;
        public static final int ixnerix_25 = 0x7f0600cf;
        public static final int ixnerix_250 = 0x7f0600d0;
        public static final int ixnerix_254 = 0x7f0600d1;
        public static final int ixnerix_256 = 0x7f0600d2;
        public static final int ixnerix_258 = 0x7f0600d3;
        public static final int ixnerix_26 = 0x7f0600d4;
        public static final int ixnerix_260 = 0x7f0600d5;
        public static final int ixnerix_262 = 0x7f0600d6;
        public static final int ixnerix_266 = 0x7f0600d7;
        public static final int ixnerix_27 = 0x7f0600d8;
        public static final int ixnerix_273 = 0x7f0600da;
        public static final int ixnerix_28 = 0x7f0600db;
        public static final int ixnerix_280 = 0x7f0600dc;
        public static final int ixnerix_283 = 0x7f0600dd;
        public static final int ixnerix_289 = 0x7f0600de;
        public static final int ixnerix_29 = 0x7f0600df;
        public static final int ixnerix_294 = 0x7f0600e0;
        public static final int ixnerix_298_5 = 0x7f0600e1;
        public static final int ixnerix_3 = 0x7f0600e2;
        public static final int ixnerix_30 = 0x7f0600e3;
        public static final int ixnerix_300 = 0x7f0600e4;
        public static final int ixnerix_307 = 0x7f0600e5;
        public static final int ixnerix_314 = 0x7f0600e6;
        public static final int ixnerix_318 = 0x7f0600e7;
        public static final int ixnerix_32 = 0x7f0600e8;
        public static final int ixnerix_323 = 0x7f0600e9;
        public static final int ixnerix_328 = 0x7f0600ea;
        public static final int ixnerix_332 = 0x7f0600eb;
        public static final int ixnerix_335 = 0x7f0600ec;
        public static final int ixnerix_34 = 0x7f0600ed;
        public static final int ixnerix_340 = 0x7f0600ee;
        public static final int ixnerix_342 = 0x7f0600ef;
        public static final int ixnerix_345 = 0x7f0600f0;
        public static final int ixnerix_35 = 0x7f0600f1;
        public static final int ixnerix_36 = 0x7f0600f2;
        public static final int ixnerix_360 = 0x7f0600f3;
        public static final int ixnerix_373 = 0x7f0600f5;
        public static final int ixnerix_37_5 = 0x7f0600f4;
        public static final int ixnerix_38 = 0x7f0600f6;
        public static final int ixnerix_39 = 0x7f0600f7;
        public static final int ixnerix_390 = 0x7f0600f8;
        public static final int ixnerix_395 = 0x7f0600f9;
        public static final int ixnerix_396 = 0x7f0600fa;
        public static final int ixnerix_40 = 0x7f0600fc;
        public static final int ixnerix_400 = 0x7f0600fd;
        public static final int ixnerix_405 = 0x7f0600fe;
        public static final int ixnerix_41 = 0x7f0600ff;
        public static final int ixnerix_410 = 0x7f060100;
        public static final int ixnerix_414 = 0x7f060101;
        public static final int ixnerix_415 = 0x7f060102;
        public static final int ixnerix_42 = 0x7f060103;
        public static final int ixnerix_420 = 0x7f060104;
        public static final int ixnerix_422 = 0x7f060105;
        public static final int ixnerix_430 = 0x7f060106;
        public static final int ixnerix_444 = 0x7f060107;
        public static final int ixnerix_45 = 0x7f060108;
        public static final int ixnerix_46 = 0x7f060109;
        public static final int ixnerix_460 = 0x7f06010a;
        public static final int ixnerix_462 = 0x7f06010b;
        public static final int ixnerix_464 = 0x7f06010c;
        public static final int ixnerix_465 = 0x7f06010d;
        public static final int ixnerix_47 = 0x7f06010e;
        public static final int ixnerix_474 = 0x7f06010f;
        public static final int ixnerix_48 = 0x7f060110;
        public static final int ixnerix_480 = 0x7f060111;
        public static final int ixnerix_484 = 0x7f060112;
        public static final int ixnerix_49 = 0x7f060113;
        public static final int ixnerix_494 = 0x7f060114;
        public static final int ixnerix_4_5 = 0x7f0600fb;
        public static final int ixnerix_5 = 0x7f060115;
        public static final int ixnerix_50 = 0x7f060116;
        public static final int ixnerix_500 = 0x7f060117;
        public static final int ixnerix_501 = 0x7f060118;
        public static final int ixnerix_502 = 0x7f060119;
        public static final int ixnerix_504 = 0x7f06011a;
        public static final int ixnerix_51 = 0x7f06011b;
        public static final int ixnerix_515 = 0x7f06011c;
        public static final int ixnerix_520 = 0x7f06011e;
        public static final int ixnerix_525 = 0x7f06011f;
        public static final int ixnerix_528 = 0x7f060120;
        public static final int ixnerix_52_5 = 0x7f06011d;
        public static final int ixnerix_54 = 0x7f060121;
        public static final int ixnerix_540 = 0x7f060122;
        public static final int ixnerix_544 = 0x7f060123;
        public static final int ixnerix_548 = 0x7f060124;
        public static final int ixnerix_55 = 0x7f060125;
        public static final int ixnerix_550 = 0x7f060126;
        public static final int ixnerix_56 = 0x7f060127;
        public static final int ixnerix_560 = 0x7f060128;
        public static final int ixnerix_566 = 0x7f060129;
        public static final int ixnerix_57 = 0x7f06012a;
        public static final int ixnerix_576 = 0x7f06012b;
        public static final int ixnerix_59 = 0x7f06012c;
        public static final int ixnerix_60 = 0x7f06012d;
        public static final int ixnerix_600 = 0x7f06012e;
        public static final int ixnerix_603 = 0x7f06012f;
        public static final int ixnerix_605 = 0x7f060130;
        public static final int ixnerix_61 = 0x7f060131;
        public static final int ixnerix_620 = 0x7f060132;
        public static final int ixnerix_624 = 0x7f060133;
        public static final int ixnerix_64 = 0x7f060134;
        public static final int ixnerix_640 = 0x7f060135;
        public static final int ixnerix_66 = 0x7f060136;
        public static final int ixnerix_67_5 = 0x7f060137;
        public static final int ixnerix_687 = 0x7f060138;
        public static final int ixnerix_69 = 0x7f060139;
        public static final int ixnerix_70 = 0x7f06013b;
        public static final int ixnerix_710 = 0x7f06013c;
        public static final int ixnerix_72 = 0x7f06013d;
        public static final int ixnerix_720 = 0x7f06013e;
        public static final int ixnerix_730 = 0x7f06013f;
        public static final int ixnerix_75 = 0x7f060140;
        public static final int ixnerix_77 = 0x7f060141;
        public static final int ixnerix_79 = 0x7f060142;
        public static final int ixnerix_796 = 0x7f060143;
        public static final int ixnerix_7_5 = 0x7f06013a;
        public static final int ixnerix_8 = 0x7f060144;
        public static final int ixnerix_80 = 0x7f060145;
        public static final int ixnerix_810 = 0x7f060146;
        public static final int ixnerix_82 = 0x7f060147;
        public static final int ixnerix_820 = 0x7f060148;
        public static final int ixnerix_84 = 0x7f060149;
        public static final int ixnerix_840 = 0x7f06014a;
        public static final int ixnerix_85 = 0x7f06014b;
        public static final int ixnerix_854 = 0x7f06014c;
        public static final int ixnerix_860 = 0x7f06014d;
        public static final int ixnerix_870 = 0x7f06014e;
        public static final int ixnerix_88 = 0x7f06014f;
        public static final int ixnerix_90 = 0x7f060150;
        public static final int ixnerix_940 = 0x7f060151;
        public static final int ixnerix_96 = 0x7f060152;
        public static final int ixnerix_99 = 0x7f060153;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int utils_toast_bg = 0x7f07018b;
    }

    public static final class id {
        private id() {
        }

        public static final int type_16_9 = 0x7f0803d2;
        public static final int loadingview = 0x7f0802b8;
        public static final int utvRightIconView = 0x7f0803e6;
        public static final int type_match_parent = 0x7f0803d6;
        public static final int type_4_3 = 0x7f0803d3;
        public static final int utvTopIconView = 0x7f0803e7;
        public static final int utvBottomIconView = 0x7f0803e4;
        public static final int type_default = 0x7f0803d5;
        public static final int type_original = 0x7f0803d7;
        public static final int type_center_crop = 0x7f0803d4;
        public static final int utvLeftIconView = 0x7f0803e5;
    }

    public static final class layout {
        private layout() {
        }

        public static final int layout_dialog = 0x7f0b0042;
        public static final int utils_toast_view = 0x7f0b006e;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f0d0026;
    }

    public static final class style {
        private style() {
        }

        public static final int AVLoadingIndicatorView = 0x7f0e0000;
        public static final int AVLoadingIndicatorView_Small = 0x7f0e0002;
        public static final int AVLoadingIndicatorView_Large = 0x7f0e0001;
        public static final int ActivityTranslucent = 0x7f0e0003;
    }
    public static final class xml {
        private xml() {
        }

        public static final int util_code_provider_paths = 0x7f100002;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AVLoadingIndicatorView = {
                0x7f0300b0, 0x7f0300b1, 0x7f0300ef,
                0x7f0300f0, 0x7f0300f3, 0x7f0300f4
        };
        public static final int AVLoadingIndicatorView_indicatorColor = 0;
        public static final int AVLoadingIndicatorView_indicatorName = 1;
        public static final int AVLoadingIndicatorView_maxHeight = 2;
        public static final int AVLoadingIndicatorView_maxWidth = 3;
        public static final int AVLoadingIndicatorView_minHeight = 4;
        public static final int AVLoadingIndicatorView_minWidth = 5;
        public static final int[] VideoView = {
                0x7f03008d, 0x7f0300e2, 0x7f030105,
                0x7f030123
        };
        public static final int VideoView_enableAudioFocus = 0;
        public static final int VideoView_playerBackgroundColor = 2;
        public static final int VideoView_looping = 1;
        public static final int VideoView_screenScaleType = 3;

    }
}
