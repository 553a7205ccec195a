package jp.co.welrovan.nmharlem;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Files of the app's own storage. The install's UUID is made on first use and kept in a file, so
 * every later call and start gives the same one.
 */
public class FileUtil {

    private static final String UUID_FILE = "uuid";

    private static Context context = null;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized String createUUID() {
        File file = new File(context.getFilesDir(), UUID_FILE);
        try {
            if (file.exists()) {
                byte[] data = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int read = in.read(data);
                    return new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8);
                }
            }
            String uuid = UUID.randomUUID().toString();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(uuid.getBytes(StandardCharsets.UTF_8));
            }
            return uuid;
        } catch (IOException e) {
            Log.e("FileUtil", "createUUID: " + e.getMessage());
            return UUID.randomUUID().toString();
        }
    }
}
