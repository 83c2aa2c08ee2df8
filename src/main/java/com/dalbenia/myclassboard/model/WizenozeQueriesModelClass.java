/*
 * A query entry with an id and a name that Gson fills from JSON and that also implements
 * Parcelable, so it can be written to and rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, id then name.
 */
package com.dalbenia.myclassboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WizenozeQueriesModelClass implements Parcelable
{
    /**
     * CREATOR is the static field the Parcelable contract requires for rebuilding instances;
     * newArray just allocates a typed array of the given size.
     */
    public static final Creator<WizenozeQueriesModelClass> CREATOR = new Creator<WizenozeQueriesModelClass>()
    {
        @Override
        public WizenozeQueriesModelClass createFromParcel(Parcel in)
        {
            return new WizenozeQueriesModelClass(in);
        }

        @Override
        public WizenozeQueriesModelClass[] newArray(int size)
        {
            return new WizenozeQueriesModelClass[size];
        }
    };
    @SerializedName("id")
    @Expose
    private String queriesId;
    @SerializedName("name")
    @Expose
    private String queriesName;

    /**
     * Reads in exactly the order writeToParcel wrote; swapping the two reads would put the name
     * into queriesId and the id into queriesName.
     */
    public WizenozeQueriesModelClass(Parcel in)
    {
        queriesId = in.readString();
        queriesName = in.readString();
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(queriesId);
        dest.writeString(queriesName);
    }

    public String getQueriesId()
    {
        return queriesId;
    }

    public String getQueriesName()
    {
        return queriesName;
    }
}
