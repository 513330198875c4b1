/*
 * Adds four poster values to EditorParams: the template, the save listener, and the share and home
 * delegates. They cross an Intent with the photos, picker params and draft. writeToParcel writes
 * the parent's fields first and then these four, and the Parcel constructor reads them back in
 * that same order, so a new field must go in the same place on both sides. Any of the four may be
 * null; a null is written as null and read back as null.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSaveListener;

/**
 * What the poster template screen opens with: the template, when one was chosen, and the app's
 * save listener, share and home delegates.
 */
public class PosterParams extends EditorParams {

    private TemplateBean.Template template;
    private PhotoSaveListener saveListener;
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate homeDelegate;

    public PosterParams() {
    }

    protected PosterParams(Parcel in) {
        super(in);
        template = in.readParcelable(TemplateBean.Template.class.getClassLoader());
        saveListener = in.readParcelable(PhotoSaveListener.class.getClassLoader());
        // The delegate's concrete class is found through the interface's class loader, and that
        // class needs its own CREATOR for readParcelable to build it.
        shareDelegate = in.readParcelable(IGoShareDelegate.class.getClassLoader());
        homeDelegate = in.readParcelable(IGoHomeDelegate.class.getClassLoader());
    }

    public PosterParams setTemplate(TemplateBean.Template template) {
        this.template = template;
        return this;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }

    public PosterParams setSaveListener(PhotoSaveListener saveListener) {
        this.saveListener = saveListener;
        return this;
    }

    public PhotoSaveListener getSaveListener() {
        return saveListener;
    }

    public PosterParams setShareDelegate(IGoShareDelegate shareDelegate) {
        this.shareDelegate = shareDelegate;
        return this;
    }

    public IGoShareDelegate getShareDelegate() {
        return shareDelegate;
    }

    public PosterParams setHomeDelegate(IGoHomeDelegate homeDelegate) {
        this.homeDelegate = homeDelegate;
        return this;
    }

    public IGoHomeDelegate getHomeDelegate() {
        return homeDelegate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first, because super(in) in the Parcel constructor reads
        // them before the poster fields.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(template, flags);
        dest.writeParcelable(saveListener, flags);
        dest.writeParcelable(shareDelegate, flags);
        dest.writeParcelable(homeDelegate, flags);
    }

    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel in) {
            return new PosterParams(in);
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
