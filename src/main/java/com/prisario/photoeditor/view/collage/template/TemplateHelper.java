package com.prisario.photoeditor.view.collage.template;

import android.content.Context;

import com.google.gson.Gson;
import com.lb.library.IoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The collage templates shipped in assets/collage/templates.json, read once on first use (from any
 * thread). init(Context) must run first; the application does it.
 */
public class TemplateHelper {

    private static final TemplateHelper INSTANCE = new TemplateHelper();
    private static Context appContext;
    private List<Template> templates;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static TemplateHelper get() {
        return INSTANCE;
    }

    /**
     * Every template, in file order (by photo count).
     */
    public synchronized List<Template> getAllTemplates() {
        if (templates == null) {
            try {
                String json = IoUtil.readString(appContext.getAssets().open("collage/templates.json"));
                templates = Collections.unmodifiableList(Arrays.asList(new Gson().fromJson(json, Template[].class)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return templates;
    }

    /**
     * A new list of the templates for that many photos; 0 gives all of them.
     */
    public List<Template> getTemplatesByPhotoSize(int photoSize) {
        List<Template> list = new ArrayList<>();
        for (Template template : getAllTemplates()) {
            if (photoSize == 0 || template.getAmount() == photoSize) {
                list.add(template);
            }
        }
        return list;
    }

    /**
     * The first template for that many photos (1 to 18); the freestyle editor's first places.
     */
    public Template getDefaultTemplate(int photoSize) {
        return getTemplatesByPhotoSize(photoSize).get(0);
    }
}
