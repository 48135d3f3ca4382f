/*
 * Stores Java-serialized objects as Base64 strings in one private SharedPreferences file and turns
 * such strings back into objects. put and remove are synchronized on the instance and write
 * synchronously through commit. deserialize is static and needs no context.
 */
package ad.mediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Objects;

/**
 * Manages storage of {@link java.io.Serializable} object in {@link SharedPreferences}
 */
public final class ObjectPrefs {
    public Context context;

    public ObjectPrefs(Context context) {
        // A null context fails here, at construction, rather than at the first preferences access.
        Objects.requireNonNull(context, "IMStoreManager context can`t be null!");
        this.context = context;
    }

    public synchronized void remove(String key) {
        SharedPreferences prefs = context.getSharedPreferences("viewability.explorer.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public synchronized void put(String key, Object object) {
        SharedPreferences prefs = context.getSharedPreferences("viewability.explorer.pref", Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        // The object goes through ObjectOutputStream and then Base64 with DEFAULT flags, which
        // insert line breaks, and the text is stored under key. Any IOException, including one for
        // a non-serializable object, is printed and nothing is stored.
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String productBase64 = new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, productBase64);
            // commit writes synchronously; its boolean result is ignored.
            editor.commit();
            // save product object to shared preference
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even after a failure; oos is still null if its constructor
            // threw.
            try {
                baos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String serialized) {
        // Decodes with the same DEFAULT flag that put uses, so the line breaks put inserted are
        // accepted.
        byte[] mobileBytes = Base64.decode(serialized, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = null;
        try {
            // The cast is unchecked: a stored object of another type fails with ClassCastException
            // where the caller uses the result, not here.
            ois = new ObjectInputStream(bais);
            // cast data to the object
            return (T) ois.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
                if (ois != null)
                    ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Corrupt data, I/O errors and unknown classes are printed and produce null.
        return null;
    }
}
