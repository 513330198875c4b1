package com.prisario.photoeditor.manager.params;

import android.os.Parcel;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * What the poster template screen opens with: the template, when one was chosen.
 */
public class PosterParams extends EditorParams {

    private TemplateBean.Template template;

    public PosterParams() {
    }

    protected PosterParams(Parcel in) {
        super(in);
        template = in.readParcelable(TemplateBean.Template.class.getClassLoader());
    }

    public PosterParams setTemplate(TemplateBean.Template template) {
        this.template = template;
        return this;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(template, flags);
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
