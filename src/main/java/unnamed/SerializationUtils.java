/*
 * Round-trips objects through Java serialization to and from byte arrays. Failures are logged
 * rather than thrown.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SerializationUtils {

	/**
	 * Returns null on any read failure, or when the object read isn't Serializable.
	 */
	public static Serializable deserialize(byte[] bytes){
		Serializable result = null;
		try {
			Object object = null;
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
            bais.close();
            ois.close();
            if(object instanceof Serializable){
            	result = (Serializable) object;
            }
        } catch (Exception e) {
        	Log.e("SerializationUtils", "deserialize exception = " + e.getMessage());
        	e.printStackTrace();
        }
        return result;
	}
	
	public static byte[] serialize(Serializable obj){
		// A zero-length array is what callers get when writing fails, for example when an element
		// isn't Serializable.
		byte[] result = new byte[0];
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            result = baos.toByteArray();
            baos.close();
            oos.close();
        } catch (Exception e) {
        	Log.e("SerializationUtils", "serialize exception = " + e.getMessage());
        	e.printStackTrace();
        }
        return result; 
	}
	
	public static <T> byte[] serializeList(List<T> list){
		// The list is written as an Object[] array, so deserialize returns an array, not a List.
		return serialize((Serializable)list.toArray());
	}
	
}
