// Build tool (run by unpack-aars.sh with `java Jetify.java`): renames support-library class references to their
// AndroidX names in the given .class files, in place, by rewriting the constant pool's UTF-8 entries. Used for
// served AARs that were built against the old support library while the code uses AndroidX.
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class Jetify {
    // Whole class names: the key must be followed by ';', '$', '<' or the end of the entry.
    static final Map<String, String> CLASSES = new LinkedHashMap<>();
    // Package prefixes.
    static final Map<String, String> PACKAGES = new LinkedHashMap<>();
    static {
        CLASSES.put("android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter");
        CLASSES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        CLASSES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        CLASSES.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        CLASSES.put("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity");
        CLASSES.put("android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment");
        CLASSES.put("android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity");
        CLASSES.put("android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment");
        PACKAGES.put("android/support/annotation/", "androidx/annotation/");
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            Path p = Paths.get(a);
            byte[] out = rewrite(Files.readAllBytes(p), a);
            // rewrite returns null for a non-class file or one with nothing to rename, so only
            // changed files are written back in place.
            if (out != null) Files.write(p, out);
        }
    }

    static String map(String s) {
        // Package prefixes are plain substring replacements, applied before the class table.
        for (Map.Entry<String, String> e : PACKAGES.entrySet()) s = s.replace(e.getKey(), e.getValue());
        for (Map.Entry<String, String> e : CLASSES.entrySet()) {
            String k = e.getKey();
            StringBuilder b = new StringBuilder();
            int from = 0, i;
            // In "Landroid/support/v4/app/FragmentActivity;" the Fragment key is followed by 'A'
            // and kept, and then the FragmentActivity key, followed by ';', is replaced.
            // "ViewPager$OnPageChangeListener" becomes the androidx ViewPager's nested class.
            while ((i = s.indexOf(k, from)) >= 0) {
                int end = i + k.length();
                // An entry that ends right after the key is a bare internal class name, so the end
                // counts as a boundary.
                char next = end < s.length() ? s.charAt(end) : ';';
                b.append(s, from, i).append(next == ';' || next == '$' || next == '<' ? e.getValue() : k);
                from = end;
            }
            s = b.append(s.substring(from)).toString();
        }
        return s;
    }

    static byte[] rewrite(byte[] in, String name) throws Exception {
        DataInputStream r = new DataInputStream(new ByteArrayInputStream(in));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(in.length + 256);
        DataOutputStream w = new DataOutputStream(bo);
        // Not a class file, so nothing is written.
        if (r.readInt() != 0xCAFEBABE) return null;
        w.writeInt(0xCAFEBABE);
        // Minor and major version are copied unchanged.
        w.writeShort(r.readUnsignedShort());
        w.writeShort(r.readUnsignedShort());
        // Pool entries are numbered 1 to count-1, and the count is kept because no entry is added
        // or removed.
        int count = r.readUnsignedShort();
        w.writeShort(count);
        boolean changed = false;
        StringBuilder unmapped = new StringBuilder();
        for (int i = 1; i < count; i++) {
            int tag = r.readUnsignedByte();
            w.writeByte(tag);
            switch (tag) {
                case 1: {
                    String s = r.readUTF();
                    // Only strings that name a support class or hold one in a descriptor are
                    // passed through map; all other UTF-8 entries are copied as read.
                    String m = s.startsWith("android/support/") || s.contains("Landroid/support/") ? map(s) : s;
                    if (!m.equals(s)) changed = true;
                    // A support reference that map could not rename is collected for the warning
                    // below.
                    if (m.contains("android/support/")) unmapped.append(' ').append(m);
                    w.writeUTF(m);
                    break;
                }
                case 3: case 4: w.writeInt(r.readInt()); break;
                // long and double constants occupy two pool slots, so the index skips the next
                // one.
                case 5: case 6: w.writeLong(r.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: w.writeShort(r.readUnsignedShort()); break;
                case 9: case 10: case 11: case 12: case 17: case 18: w.writeInt(r.readInt()); break;
                case 15: w.writeByte(r.readUnsignedByte()); w.writeShort(r.readUnsignedShort()); break;
                // An unknown tag means the entry's length is unknown, so reading cannot continue.
                default: throw new IllegalStateException(name + ": constant pool tag " + tag);
            }
        }
        if (!changed) return null;
        // Leftovers are reported, but the renamed file is still written.
        if (unmapped.length() > 0) System.err.println("Jetify: left unmapped in " + name + ":" + unmapped);
        // Everything after the pool refers to entries by index, and indices are unchanged, so it
        // is copied byte for byte.
        byte[] rest = r.readAllBytes();
        w.write(rest);
        w.flush();
        return bo.toByteArray();
    }
}
