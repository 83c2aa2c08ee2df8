/*
 * Abstract data-binding base that exposes typed view references for a measurements screen. There
 * are fifteen measurements, from actual bottom size to waist, and each has a LinearLayout and a
 * TextView in both a cm and an inches variant: 30 containers and 30 text views in all. Two
 * @Bindable model fields hold the uniform and shoe measurement objects. A concrete subclass passes
 * every view through the protected constructor and implements the two abstract setters that fill
 * those fields.
 */
package com.dalbenia.myclassboard.activity.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalbenia.myclassboard.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.myclassboard.model.SchoolStoreStudentUniFormMeasurementsModel;

public abstract class ActivityBaseLineMeasurementsBinding extends ViewDataBinding {

    /**
     * Every measurement has a container for cm and one for inches, and each TextView further down
     * uses the same name stem.
     */
    @NonNull
    public final LinearLayout llActualBottomSizeInCm;

    @NonNull
    public final LinearLayout llActualBottomSizeInInches;

    @NonNull
    public final LinearLayout llActualTopSizeInCm;

    @NonNull
    public final LinearLayout llActualTopSizeInInches;

    @NonNull
    public final LinearLayout llBackLengthInCm;

    @NonNull
    public final LinearLayout llBackLengthInInches;

    @NonNull
    public final LinearLayout llChestInCm;

    @NonNull
    public final LinearLayout llChestInInches;

    @NonNull
    public final LinearLayout llFullSleeveInCm;

    @NonNull
    public final LinearLayout llFullSleeveInInches;

    /**
     * This pair is spelled InCn, not InCm, and the matching TextView repeats that spelling, so any
     * code that looks it up must use this exact name.
     */
    @NonNull
    public final LinearLayout llHalfSleeveInCn;

    @NonNull
    public final LinearLayout llHalfSleeveInInches;

    @NonNull
    public final LinearLayout llKneeLengthInCm;

    @NonNull
    public final LinearLayout llKneeLengthInInches;

    @NonNull
    public final LinearLayout llKurthiInCm;

    @NonNull
    public final LinearLayout llKurthiInInches;

    @NonNull
    public final LinearLayout llMuscleInCm;

    @NonNull
    public final LinearLayout llMuscleInInches;

    @NonNull
    public final LinearLayout llPinaforeLengthInCm;

    @NonNull
    public final LinearLayout llPinaforeLengthInInches;

    /**
     * Shoe size sits among the uniform measurements here, although its value comes from a separate
     * model type declared below.
     */
    @NonNull
    public final LinearLayout llShoeSizeInCm;

    @NonNull
    public final LinearLayout llShoeSizeInInches;

    @NonNull
    public final LinearLayout llSkirtInCm;

    @NonNull
    public final LinearLayout llSkirtInInches;

    @NonNull
    public final LinearLayout llTotalLengthInSizeInCm;

    @NonNull
    public final LinearLayout llTotalLengthInSizeInInches;

    @NonNull
    public final LinearLayout llTrouserLengthInCm;

    @NonNull
    public final LinearLayout llTrouserLengthInInches;

    @NonNull
    public final LinearLayout llWaistInCm;

    @NonNull
    public final LinearLayout llWaistInInches;

    /**
     * Text views match the containers name for name, so txvChestInCm belongs inside llChestInCm's
     * row.
     */
    @NonNull
    public final TextView txvActualBottomSizeInCm;

    @NonNull
    public final TextView txvActualBottomSizeInInches;

    @NonNull
    public final TextView txvActualTopSizeInCm;

    @NonNull
    public final TextView txvActualTopSizeInInches;

    @NonNull
    public final TextView txvBackLengthInCm;

    @NonNull
    public final TextView txvBackLengthInInches;

    @NonNull
    public final TextView txvChestInCm;

    @NonNull
    public final TextView txvChestInInches;

    @NonNull
    public final TextView txvFullSleeveInCm;

    @NonNull
    public final TextView txvFullSleeveInInches;

    /**
     * Same InCn spelling as the container above.
     */
    @NonNull
    public final TextView txvHalfSleeveInCn;

    @NonNull
    public final TextView txvHalfSleeveInInches;

    @NonNull
    public final TextView txvKneeLengthInCm;

    @NonNull
    public final TextView txvKneeLengthInInches;

    @NonNull
    public final TextView txvKurthiInCm;

    @NonNull
    public final TextView txvKurthiInInches;

    @NonNull
    public final TextView txvMuscleInCm;

    @NonNull
    public final TextView txvMuscleInInches;

    @NonNull
    public final TextView txvPinaforeLengthInCm;

    @NonNull
    public final TextView txvPinaforeLengthInInches;

    @NonNull
    public final TextView txvShoeSizeInCm;

    @NonNull
    public final TextView txvShoeSizeInInches;

    @NonNull
    public final TextView txvSkirtInCm;

    @NonNull
    public final TextView txvSkirtInInches;

    @NonNull
    public final TextView txvTotalLengthInSizeInCm;

    @NonNull
    public final TextView txvTotalLengthInSizeInInches;

    @NonNull
    public final TextView txvTrouserLengthInCm;

    @NonNull
    public final TextView txvTrouserLengthInInches;

    @NonNull
    public final TextView txvWaistInCm;

    @NonNull
    public final TextView txvWaistInInches;

    /**
     * Protected so the subclass can read it when binding; it is set only through
     * setUniformMeasurements.
     */
    @Bindable
    protected SchoolStoreStudentUniFormMeasurementsModel mUniformMeasurements;

    /**
     * Kept apart from the uniform model and set through setShoeMeasurements.
     */
    @Bindable
    protected SchoolStoreStudentShoeMeasurementsModel mShoeMeasurements;

    /**
     * Sixty views arrive in a fixed order: all LinearLayouts first, then all TextViews, each in
     * alphabetical cm/inches pairs. They share types, so a caller that swaps two arguments still
     * compiles but binds the wrong view.
     */
    protected ActivityBaseLineMeasurementsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llActualBottomSizeInCm, LinearLayout llActualBottomSizeInInches
        , LinearLayout llActualTopSizeInCm, LinearLayout llActualTopSizeInInches
        , LinearLayout llBackLengthInCm, LinearLayout llBackLengthInInches
        , LinearLayout llChestInCm, LinearLayout llChestInInches
        , LinearLayout llFullSleeveInCm, LinearLayout llFullSleeveInInches
        , LinearLayout llHalfSleeveInCn, LinearLayout llHalfSleeveInInches
        , LinearLayout llKneeLengthInCm, LinearLayout llKneeLengthInInches
        , LinearLayout llKurthiInCm, LinearLayout llKurthiInInches
        , LinearLayout llMuscleInCm, LinearLayout llMuscleInInches
        , LinearLayout llPinaforeLengthInCm, LinearLayout llPinaforeLengthInInches
        , LinearLayout llShoeSizeInCm, LinearLayout llShoeSizeInInches
        , LinearLayout llSkirtInCm, LinearLayout llSkirtInInches
        , LinearLayout llTotalLengthInSizeInCm, LinearLayout llTotalLengthInSizeInInches
        , LinearLayout llTrouserLengthInCm, LinearLayout llTrouserLengthInInches
        , LinearLayout llWaistInCm, LinearLayout llWaistInInches
        , TextView txvActualBottomSizeInCm, TextView txvActualBottomSizeInInches
        , TextView txvActualTopSizeInCm, TextView txvActualTopSizeInInches
        , TextView txvBackLengthInCm, TextView txvBackLengthInInches
        , TextView txvChestInCm, TextView txvChestInInches
        , TextView txvFullSleeveInCm, TextView txvFullSleeveInInches
        , TextView txvHalfSleeveInCn, TextView txvHalfSleeveInInches
        , TextView txvKneeLengthInCm, TextView txvKneeLengthInInches
        , TextView txvKurthiInCm, TextView txvKurthiInInches
        , TextView txvMuscleInCm, TextView txvMuscleInInches
        , TextView txvPinaforeLengthInCm, TextView txvPinaforeLengthInInches
        , TextView txvShoeSizeInCm, TextView txvShoeSizeInInches
        , TextView txvSkirtInCm, TextView txvSkirtInInches
        , TextView txvTotalLengthInSizeInCm, TextView txvTotalLengthInSizeInInches
        , TextView txvTrouserLengthInCm, TextView txvTrouserLengthInInches
        , TextView txvWaistInCm, TextView txvWaistInInches
    ) {
        // ViewDataBinding must be initialised with the component, root and local field count
        // before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Each container is stored in its same-named final field.
        this.llActualBottomSizeInCm = llActualBottomSizeInCm;
        this.llActualBottomSizeInInches = llActualBottomSizeInInches;
        this.llActualTopSizeInCm = llActualTopSizeInCm;
        this.llActualTopSizeInInches = llActualTopSizeInInches;
        this.llBackLengthInCm = llBackLengthInCm;
        this.llBackLengthInInches = llBackLengthInInches;
        this.llChestInCm = llChestInCm;
        this.llChestInInches = llChestInInches;
        this.llFullSleeveInCm = llFullSleeveInCm;
        this.llFullSleeveInInches = llFullSleeveInInches;
        this.llHalfSleeveInCn = llHalfSleeveInCn;
        this.llHalfSleeveInInches = llHalfSleeveInInches;
        this.llKneeLengthInCm = llKneeLengthInCm;
        this.llKneeLengthInInches = llKneeLengthInInches;
        this.llKurthiInCm = llKurthiInCm;
        this.llKurthiInInches = llKurthiInInches;
        this.llMuscleInCm = llMuscleInCm;
        this.llMuscleInInches = llMuscleInInches;
        this.llPinaforeLengthInCm = llPinaforeLengthInCm;
        this.llPinaforeLengthInInches = llPinaforeLengthInInches;
        this.llShoeSizeInCm = llShoeSizeInCm;
        this.llShoeSizeInInches = llShoeSizeInInches;
        this.llSkirtInCm = llSkirtInCm;
        this.llSkirtInInches = llSkirtInInches;
        this.llTotalLengthInSizeInCm = llTotalLengthInSizeInCm;
        this.llTotalLengthInSizeInInches = llTotalLengthInSizeInInches;
        this.llTrouserLengthInCm = llTrouserLengthInCm;
        this.llTrouserLengthInInches = llTrouserLengthInInches;
        this.llWaistInCm = llWaistInCm;
        this.llWaistInInches = llWaistInInches;
        // The text views are stored the same way, in the same order as the parameters.
        this.txvActualBottomSizeInCm = txvActualBottomSizeInCm;
        this.txvActualBottomSizeInInches = txvActualBottomSizeInInches;
        this.txvActualTopSizeInCm = txvActualTopSizeInCm;
        this.txvActualTopSizeInInches = txvActualTopSizeInInches;
        this.txvBackLengthInCm = txvBackLengthInCm;
        this.txvBackLengthInInches = txvBackLengthInInches;
        this.txvChestInCm = txvChestInCm;
        this.txvChestInInches = txvChestInInches;
        this.txvFullSleeveInCm = txvFullSleeveInCm;
        this.txvFullSleeveInInches = txvFullSleeveInInches;
        this.txvHalfSleeveInCn = txvHalfSleeveInCn;
        this.txvHalfSleeveInInches = txvHalfSleeveInInches;
        this.txvKneeLengthInCm = txvKneeLengthInCm;
        this.txvKneeLengthInInches = txvKneeLengthInInches;
        this.txvKurthiInCm = txvKurthiInCm;
        this.txvKurthiInInches = txvKurthiInInches;
        this.txvMuscleInCm = txvMuscleInCm;
        this.txvMuscleInInches = txvMuscleInInches;
        this.txvPinaforeLengthInCm = txvPinaforeLengthInCm;
        this.txvPinaforeLengthInInches = txvPinaforeLengthInInches;
        this.txvShoeSizeInCm = txvShoeSizeInCm;
        this.txvShoeSizeInInches = txvShoeSizeInInches;
        this.txvSkirtInCm = txvSkirtInCm;
        this.txvSkirtInInches = txvSkirtInInches;
        this.txvTotalLengthInSizeInCm = txvTotalLengthInSizeInCm;
        this.txvTotalLengthInSizeInInches = txvTotalLengthInSizeInInches;
        this.txvTrouserLengthInCm = txvTrouserLengthInCm;
        this.txvTrouserLengthInInches = txvTrouserLengthInInches;
        this.txvWaistInCm = txvWaistInCm;
        this.txvWaistInInches = txvWaistInInches;
    }

    /**
     * Nullable, so null may be passed to clear the uniform data.
     */
    public abstract void setUniformMeasurements(@Nullable SchoolStoreStudentUniFormMeasurementsModel uniformMeasurements);

    /**
     * Also accepts null.
     */
    public abstract void setShoeMeasurements(@Nullable SchoolStoreStudentShoeMeasurementsModel shoeMeasurements);

}
