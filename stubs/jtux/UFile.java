/*
 * Stand-in for the jtux.UFile of jtux (the JNI UNIX system-call binding, which no registry
 * serves): stat and chmod of a file's permission bits, over the java.nio.file POSIX attributes.
 */
package jtux;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

public class UFile {

    /** The permission bits in the order of the mode, from owner read (0400) to others execute (01). */
    private static final PosixFilePermission[] BITS = {
        PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_EXECUTE,
        PosixFilePermission.GROUP_READ, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_EXECUTE,
        PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_EXECUTE
    };

    /** What stat fills in: the permission bits of st_mode. */
    public static class s_stat {
        public int st_mode;
    }

    public static void stat(String path, s_stat buf) throws UErrorException {
        try {
            Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(Paths.get(path));
            int mode = 0;
            for (int i = 0; i < BITS.length; i++) {
                if (permissions.contains(BITS[i])) {
                    mode |= 0400 >> i;
                }
            }
            buf.st_mode = mode;
        } catch (IOException e) {
            throw new UErrorException("stat " + path + ": " + e);
        }
    }

    public static void chmod(String path, int mode) throws UErrorException {
        Set<PosixFilePermission> permissions = new HashSet<PosixFilePermission>();
        for (int i = 0; i < BITS.length; i++) {
            if ((mode & (0400 >> i)) != 0) {
                permissions.add(BITS[i]);
            }
        }
        try {
            Files.setPosixFilePermissions(Paths.get(path), permissions);
        } catch (IOException e) {
            throw new UErrorException("chmod " + path + ": " + e);
        }
    }
}
