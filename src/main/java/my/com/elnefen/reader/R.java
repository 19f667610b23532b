package my.com.elnefen.reader;

public final class R {
    private R() {}

    public static final class attr {
        public static int a = 2130968630;
        public static int b = 2130968845;
        public static int c = 2130968847;
        public static int d = 2130968848;
        public static int e = 2130968849;
        public static int f = 2130968850;
        public static int g = 2130968851;
        public static int h = 2130968852;
        public static int i = 2130968853;
        public static int j = 2130968854;
        public static int k = 2130968855;
        public static int l = 2130968856;
        public static int m = 2130968894;
        public static int n = 2130969040;
        public static int o = 2130969114;
        public static int p = 2130969157;
        public static int q = 2130969290;

        private attr() {}
    }

    public static final class color {
        public static int a = 2131099675;
        public static int b = 2131099676;
        public static int c = 2131099780;
        public static int d = 2131099781;

        private color() {}
    }

    public static final class dimen {
        public static int a = 2131165269;
        public static int b = 2131165270;
        public static int c = 2131165271;
        public static int d = 2131165272;
        public static int e = 2131165273;
        public static int f = 2131165274;
        public static int g = 2131165275;
        public static int h = 2131165327;
        public static int i = 2131165328;
        public static int j = 2131165329;
        public static int k = 2131165330;
        public static int l = 2131165331;
        public static int m = 2131165332;
        public static int n = 2131165333;
        public static int o = 2131165334;
        public static int p = 2131165335;
        public static int q = 2131165336;
        public static int r = 2131165337;
        public static int s = 2131165338;
        public static int t = 2131165339;
        public static int u = 2131165340;
        public static int v = 2131165341;

        private dimen() {}
    }

    public static final class drawable {
        public static int a = 2131231032;
        public static int b = 2131231033;
        public static int c = 2131231034;
        public static int d = 2131231035;
        public static int e = 2131231036;
        public static int f = 2131231037;
        public static int g = 2131231038;
        public static int h = 2131231039;
        public static int i = 2131231041;
        public static int j = 2131231042;
        public static int k = 2131231043;
        public static int l = 2131231044;

        private drawable() {}
    }

    public static final class id {
        public static int A = 2131361832;
        public static int B = 2131361833;
        public static int C = 2131361834;
        public static int D = 2131361835;
        public static int E = 2131361836;
        public static int F = 2131361837;
        public static int G = 2131361838;
        public static int H = 2131361850;
        public static int I = 2131361852;
        public static int J = 2131361853;
        public static int K = 2131361859;
        public static int L = 2131361860;
        public static int M = 2131361877;
        public static int N = 2131361890;
        public static int O = 2131361921;
        public static int P = 2131361943;
        public static int Q = 2131362028;
        public static int R = 2131362046;
        public static int S = 2131362048;
        public static int T = 2131362057;
        public static int U = 2131362061;
        public static int V = 2131362071;
        public static int W = 2131362072;
        public static int X = 2131362097;
        public static int Y = 2131362099;
        public static int Z = 2131362100;
        public static int a = 2131361806;
        public static int a0 = 2131362101;
        public static int b = 2131361807;
        public static int b0 = 2131362146;
        public static int c = 2131361808;
        public static int c0 = 2131362147;
        public static int d = 2131361809;
        public static int d0 = 2131362224;
        public static int e = 2131361810;
        public static int e0 = 2131362225;
        public static int f = 2131361811;
        public static int f0 = 2131362226;
        public static int g = 2131361812;
        public static int g0 = 2131362227;
        public static int h = 2131361813;
        public static int h0 = 2131362228;
        public static int i = 2131361814;
        public static int i0 = 2131362229;
        public static int j = 2131361815;
        public static int j0 = 2131362230;
        public static int k = 2131361816;
        public static int k0 = 2131362231;
        public static int l = 2131361817;
        public static int l0 = 2131362232;
        public static int m = 2131361818;
        public static int m0 = 2131362233;
        public static int n = 2131361819;
        public static int n0 = 2131362234;
        public static int o = 2131361820;
        public static int o0 = 2131362235;
        public static int p = 2131361821;
        public static int p0 = 2131362236;
        public static int q = 2131361822;
        public static int q0 = 2131362237;
        public static int r = 2131361823;
        public static int r0 = 2131362238;
        public static int s = 2131361824;
        public static int s0 = 2131362244;
        public static int t = 2131361825;
        public static int t0 = 2131362245;
        public static int u = 2131361826;
        public static int u0 = 2131362277;
        public static int v = 2131361827;
        public static int w = 2131361828;
        public static int x = 2131361829;
        public static int y = 2131361830;
        public static int z = 2131361831;

        private id() {}
    }

    public static final class integer {
        public static int a = 2131427336;

        private integer() {}
    }

    public static final class layout {
        public static int a = 2131558433;
        public static int b = 2131558449;
        public static int c = 2131558450;
        public static int d = 2131558457;
        public static int e = 2131558458;
        public static int f = 2131558462;
        public static int g = 2131558463;

        private layout() {}
    }

    public static final class raw {
        public static int a = my.com.elnefen.SSMobileMPOSCore.R.raw.kernel_template_common;
        public static int b = my.com.elnefen.SSMobileMPOSCore.R.raw.kernel_template_default;
        public static int c = my.com.elnefen.SSMobileMPOSCore.R.raw.kernel_template_currency;
        public static int pure_template_main = my.com.elnefen.SSMobileMPOSCore.R.raw.pure_template_main;
        public static int pure_template_extra = my.com.elnefen.SSMobileMPOSCore.R.raw.pure_template_extra;

        private raw() {}
    }

    public static final class string {
        public static int a = 2131886489;

        private string() {}
    }

    public static final class style {
        public static int a = 2131951982;
        public static int b = 2131951983;
        public static int c = 2131951985;
        public static int d = 2131951988;
        public static int e = 2131951990;
        public static int f = 2131952108;
        public static int g = 2131952109;

        private style() {}
    }

    public static final class styleable {
        public static int[] a = {2130969114, 2130969157};
        public static int[] C = {};
        public static int[] P = {16843173, 16844052};
        public static int[] d = {16843173, 16843551, 16844359, 2130968630, 2130968894};
        public static int[] r = {};
        public static int[] j = {2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853};
        public static int b;
        public static int c = 1;
        public static int D;
        public static int E = 1;
        public static int F = 2;
        public static int G = 3;
        public static int H = 4;
        public static int I = 5;
        public static int J = 6;
        public static int K = 7;
        public static int L = 8;
        public static int M = 9;
        public static int N = 10;
        public static int O = 11;
        public static int Q;
        public static int R = 1;
        public static int e;
        public static int f = 1;
        public static int g = 2;
        public static int h = 3;
        public static int i = 4;
        public static int k;
        public static int l = 1;
        public static int m = 2;
        public static int n = 3;
        public static int o = 4;
        public static int p = 5;
        public static int q = 6;
        public static int s;
        public static int t = 1;
        public static int u = 2;
        public static int v = 3;
        public static int w = 4;
        public static int x = 5;
        public static int y = 6;
        public static int z = 7;
        public static int A = 8;
        public static int B = 9;

        private styleable() {}
    }
}
