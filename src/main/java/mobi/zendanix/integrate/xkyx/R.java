package mobi.zendanix.integrate.xkyx;

/**
 * SDK  Jar包 资源引用类。
 */
public final class R {

    public static final class string{

        public static final int zendanix_channel_app_name = 2130968576;

        private string() {
        }
    }

    public static final class xml{
        public static final int valmelor_sdk_file_provider = 2131034113;

        private xml(){
        }
    }

    private R() {
    }
}
