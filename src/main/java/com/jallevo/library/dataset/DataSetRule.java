/*
 * Describes which files a data set should contain: an optional target file id, an optional
 * filename query, a set of allowed categories, and flags that limit results to files or to
 * favourites. Instances are immutable and are made through a Builder, either from scratch with
 * create or seeded from an existing rule with from. The rule is Parcelable, so writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.jallevo.library.dataset;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jallevo.library.constants.Constants;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DataSetRule implements Parcelable {

    public static Builder create(){
        return new Builder();
    }

    public static Builder from(DataSetRule rule){
        return new Builder(rule);
    }

    private final String targetFileId;
    private final String filenameQuery;
    private final Set<Integer> fileCategoriesFilters;
    private final boolean limitToFiles;
    private final boolean limitToFavourites;

    private DataSetRule(String targetFileId, String filenameQuery, Set<Integer> fileCategoriesFilters, boolean limitToFiles,
                        boolean limitToFavourites) {
        this.targetFileId = targetFileId;
        this.filenameQuery = filenameQuery;
        // Copies the set and wraps it as unmodifiable, so later changes to the builder's set
        // cannot reach a built rule; null becomes an empty set, matching the NonNull getter.
        this.fileCategoriesFilters = fileCategoriesFilters != null ? Collections.unmodifiableSet(new HashSet<>(fileCategoriesFilters)) : Collections.<Integer>emptySet();
        this.limitToFiles = limitToFiles;
        this.limitToFavourites = limitToFavourites;
    }

    @Nullable
    public String getTargetFileId() {
        return targetFileId;
    }

    @Nullable
    public String getFilenameQuery() {
        return filenameQuery;
    }

    @NonNull
    public Set<Integer> getCategoryFilters() {
        return fileCategoriesFilters;
    }

    public boolean limitToFavorites(){
        return limitToFavourites;
    }

    public boolean limitToFiles(){
        return limitToFiles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetFileId);
        dest.writeString(this.filenameQuery);
        // The size is written before the elements so that the Parcel constructor knows how many
        // ints to read back.
        dest.writeInt(this.fileCategoriesFilters.size());
        for (Integer filter : this.fileCategoriesFilters) {
            dest.writeInt(filter);
        }
        // Booleans are stored as single bytes, 1 for true and 0 for false; reading treats any
        // nonzero byte as true.
        dest.writeByte(this.limitToFiles ? (byte) 1 : (byte) 0);
        dest.writeByte(this.limitToFavourites ? (byte) 1 : (byte) 0);
    }

    public static final Creator<DataSetRule> CREATOR = new Creator<DataSetRule>() {
        @Override
        public DataSetRule createFromParcel(Parcel source) {
            return new DataSetRule(source);
        }

        @Override
        public DataSetRule[] newArray(int size) {
            return new DataSetRule[size];
        }
    };

    private DataSetRule(Parcel in) {
        this.targetFileId = in.readString();
        this.filenameQuery = in.readString();
        int itemCount = in.readInt();
        // itemCount is only a capacity hint; the values come from a Set in writeToParcel, so no
        // duplicates collapse.
        Set<Integer> filters = new HashSet<>(itemCount);
        for(int i = 0; i < itemCount; i++){
            filters.add(in.readInt());
        }
        this.fileCategoriesFilters = Collections.unmodifiableSet(filters);
        this.limitToFiles = in.readByte() != 0;
        this.limitToFavourites = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "DataSetRule{" +
                "targetFileId='" + targetFileId + '\'' +
                ", filenameQuery='" + filenameQuery + '\'' +
                ", fileCategoriesFilters=" + fileCategoriesFilters.toString() +
                ", limitToFiles=" + limitToFiles +
                ", limitToFavourites=" + limitToFavourites +
                '}';
    }

    /**
     * Mutable collector for rule fields; build can be called more than once, and each call yields
     * an independent rule.
     */
    public static class Builder{

        private String fileId;
        private String filenameQuery;
        private Set<Integer> fileCategoriesFilters = new HashSet<>();
        private boolean limitToFiles;
        private boolean limitToFavourites;

        private Builder(){

        }

        /**
         * Copies every field of the rule, so from(rule) followed by one setter changes only that
         * setting.
         */
        private Builder(DataSetRule rule){
            this();
            this.fileId = rule.targetFileId;
            this.filenameQuery = rule.filenameQuery;
            this.limitToFiles = rule.limitToFiles;
            this.limitToFavourites = rule.limitToFavourites;
            this.fileCategoriesFilters.addAll(rule.fileCategoriesFilters);
        }

        public Builder forFile(@NonNull String fileId){
            this.fileId = fileId;
            return this;
        }

        public Builder namedLike(@NonNull String filenameQuery){
            this.filenameQuery = filenameQuery;
            return this;
        }

        /**
         * Replaces any earlier categories instead of adding to them; calling it with no arguments
         * clears the filter.
         */
        public Builder withCategories(@Constants.Category int ... categories){
            fileCategoriesFilters.clear();
            for(int category : categories){
                fileCategoriesFilters.add(category);
            }
            return this;
        }

        public Builder limitToFiles(boolean limitToFiles){
            this.limitToFiles = limitToFiles;
            return this;
        }

        public Builder limitToFavourites(boolean limitToFavourites){
            this.limitToFavourites = limitToFavourites;
            return this;
        }

        public DataSetRule build(){
            return new DataSetRule(this.fileId, this.filenameQuery, this.fileCategoriesFilters,
                    this.limitToFiles, this.limitToFavourites);
        }
    }
}
