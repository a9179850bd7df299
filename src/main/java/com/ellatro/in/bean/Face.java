/*
 * Builds a map from each face name in the string array resource to a drawable id, looked up again
 * on every call.
 */
package com.ellatro.in.bean;

import android.content.Context;

import com.ellatro.in.R;

import java.util.HashMap;

/**
 * 表情：表情名(R.array.ehuilib_face_name)到表情图片的对应
 */
public class Face {

    private static final int[] FACE_IMAGES = {R.drawable.ehuilib_face_a, R.drawable.ehuilib_face_b, R.drawable.ehuilib_face_c};

    public static HashMap<String, Integer> getfaces(Context context) {
        HashMap<String, Integer> faces = new HashMap<>();
        String[] names = context.getResources().getStringArray(R.array.ehuilib_face_name);
        for (int i = 0; i < names.length; i++) {
            // Images repeat in turn once names outnumber them. For example, the fourth name gets
            // face_a and the fifth face_b. A repeated name keeps the later image.
            faces.put(names[i], FACE_IMAGES[i % FACE_IMAGES.length]);
        }
        return faces;
    }
}
