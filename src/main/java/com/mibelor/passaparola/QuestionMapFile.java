/*
 * Stores one serialized object in a file named QuestionMap under the app's files directory.
 * Writing, reading and deleting use the same path. Every failure is caught and printed, and a
 * failed read returns null, which MainActivity.play treats as no cached map.
 */
package com.mibelor.passaparola;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QuestionMapFile {

    private Context context;
    private String filepath;

    public QuestionMapFile(Context context) {
        this.context = context;
        // The same path serves all three operations, so a write always replaces the previous file.
        filepath = this.context.getFilesDir() + "/QuestionMap";
    }

    public void writeObjectToFile(Object serObj) {
        try (FileOutputStream fileOut = new FileOutputStream(filepath);
             ObjectOutputStream objectOut = new ObjectOutputStream(fileOut)) {
            objectOut.writeObject(serObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception, such as a missing file or an incompatible class, yields null instead of
     * propagating.
     */
    public Object readObjectFromFile() {
        try (FileInputStream fileIn = new FileInputStream(filepath);
             ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {
            Object obj = objectIn.readObject();
            System.out.println("The Object has been read from the file");
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void removeObjectFile() {
        try {
            File file = new File(filepath);
            // The boolean result of delete is ignored; a missing file simply leaves nothing to
            // remove.
            file.delete();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
