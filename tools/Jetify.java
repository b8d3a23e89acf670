// Build helper: rewrites an AAR built on the old support library to AndroidX (run by the pom, before the AARs are unzipped).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        File in = new File(args[0]);
        File out = new File(args[0] + ".jetified");
        processor.transform(Collections.singleton(new FileMapping(in, out)), false);
        if (!in.delete() || !out.renameTo(in)) {
            throw new IllegalStateException("cannot replace " + in);
        }
    }
}
