// Rewrites an AAR built against the pre-AndroidX support library to AndroidX names, in place, with
// the registry's Jetifier (SmartRefreshLayout's kernel is served only in that form).
// Run as: java -cp <jetifier-processor and its dependencies> Jetify.java <file.aar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/**
 * Command-line tool: the single argument is the AAR's path, and that same file is replaced by its
 * rewritten copy.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File aar = new File(args[0]);
        // The result goes to a sibling file first, so the input is only overwritten once the
        // transform has finished.
        File out = new File(args[0] + ".jetified");
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        processor.transform2(Set.of(new FileMapping(aar, out)), false, false);
        // An AAR already rewritten by an earlier build gives no output.
        if (out.exists()) {
            // REPLACE_EXISTING is required because the original AAR still exists at the target
            // path.
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
