/*
 * Describes a saved draft and carries it between screens as a Parcelable. writeToParcel and the
 * Parcel constructor keep one field order: dir, module, name, create time, modify time, suffix.
 * The only members that touch the fields are plain accessors, so identity rests on the folder
 * alone.
 */
package com.prisario.photoeditor.model.draft;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One saved draft: its folder (holding "thumb", the editor's images and "config"), the editor it
 * reopens in (module 0 photo editor, 1 collage, 2 freestyle), its name, times and the suffix its
 * image is saved with. Two entities are the same draft when their folders are.
 */
public class DraftEntity implements Parcelable {

    private String draftDir;
    private int module;
    private String draftName;
    /**
     * Both times are whatever callers set; nothing in this class fills them in.
     */
    private long createTime;
    private long modifyTime;
    private String suffix;

    public DraftEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    protected DraftEntity(Parcel in) {
        draftDir = in.readString();
        module = in.readInt();
        draftName = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        suffix = in.readString();
    }

    public String getDraftDir() {
        return draftDir;
    }

    public void setDraftDir(String draftDir) {
        this.draftDir = draftDir;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean equals(Object o) {
        // Only draftDir counts, so two entities with the same folder but different names or times
        // are equal, and a HashSet keeps just one of them. Two entities whose folders are both
        // null are also equal.
        return o instanceof DraftEntity && Objects.equals(draftDir, ((DraftEntity) o).draftDir);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(draftDir);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(draftDir);
        dest.writeInt(module);
        dest.writeString(draftName);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeString(suffix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DraftEntity> CREATOR = new Creator<DraftEntity>() {
        @Override
        public DraftEntity createFromParcel(Parcel in) {
            return new DraftEntity(in);
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }
    };
}
