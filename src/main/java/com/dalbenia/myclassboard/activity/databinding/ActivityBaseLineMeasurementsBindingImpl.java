/*
 * Binds a uniform measurements model and a shoe measurements model to a layout of rows, each a
 * LinearLayout holding a TextView, in centimetres and inches. A static table maps view ids to
 * slots 1–60 of the array that mapBindings fills, and the private constructor passes those slots
 * to the base class in that order. Each setter stores its model, sets a dirty bit (0x1 for
 * uniform, 0x2 for shoe) and requests a rebind; invalidateAll sets 0x4 instead. executeBindings
 * reads and clears the bits under a lock. It rebinds the uniform rows when 0x1 or 0x4 is set and
 * the shoe rows when 0x2 or 0x4 is set, hiding each row whose text is empty.
 */
package com.dalbenia.myclassboard.activity.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbenia.myclassboard.R;
import com.dalbenia.myclassboard.activity.BR;
import com.dalbenia.myclassboard.model.SchoolStoreStudentShoeMeasurementsModel;
import com.dalbenia.myclassboard.model.SchoolStoreStudentUniFormMeasurementsModel;

public class ActivityBaseLineMeasurementsBindingImpl extends ActivityBaseLineMeasurementsBinding  {

    /**
     * The layout has no included layouts, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0, the root, is not listed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number here must match the index cast in the private constructor. For example,
        // ll_shoe_size_in_cm is slot 21, so bindings[21] becomes the shoe row that the shoe branch
        // binds.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_actual_bottom_size_in_cm, 1);
        sViewsWithIds.put(R.id.ll_actual_bottom_size_in_inches, 2);
        sViewsWithIds.put(R.id.ll_actual_top_size_in_cm, 3);
        sViewsWithIds.put(R.id.ll_actual_top_size_in_inches, 4);
        sViewsWithIds.put(R.id.ll_back_length_in_cm, 5);
        sViewsWithIds.put(R.id.ll_back_length_in_inches, 6);
        sViewsWithIds.put(R.id.ll_chest_in_cm, 7);
        sViewsWithIds.put(R.id.ll_chest_in_inches, 8);
        sViewsWithIds.put(R.id.ll_full_sleeve_in_cm, 9);
        sViewsWithIds.put(R.id.ll_full_sleeve_in_inches, 10);
        sViewsWithIds.put(R.id.ll_half_sleeve_in_cn, 11);
        sViewsWithIds.put(R.id.ll_half_sleeve_in_inches, 12);
        sViewsWithIds.put(R.id.ll_knee_length_in_cm, 13);
        sViewsWithIds.put(R.id.ll_knee_length_in_inches, 14);
        sViewsWithIds.put(R.id.ll_kurthi_in_cm, 15);
        sViewsWithIds.put(R.id.ll_kurthi_in_inches, 16);
        sViewsWithIds.put(R.id.ll_muscle_in_cm, 17);
        sViewsWithIds.put(R.id.ll_muscle_in_inches, 18);
        sViewsWithIds.put(R.id.ll_pinafore_length_in_cm, 19);
        sViewsWithIds.put(R.id.ll_pinafore_length_in_inches, 20);
        sViewsWithIds.put(R.id.ll_shoe_size_in_cm, 21);
        sViewsWithIds.put(R.id.ll_shoe_size_in_inches, 22);
        sViewsWithIds.put(R.id.ll_skirt_in_cm, 23);
        sViewsWithIds.put(R.id.ll_skirt_in_inches, 24);
        sViewsWithIds.put(R.id.ll_total_length_in_size_in_cm, 25);
        sViewsWithIds.put(R.id.ll_total_length_in_size_in_inches, 26);
        sViewsWithIds.put(R.id.ll_trouser_length_in_cm, 27);
        sViewsWithIds.put(R.id.ll_trouser_length_in_inches, 28);
        sViewsWithIds.put(R.id.ll_waist_in_cm, 29);
        sViewsWithIds.put(R.id.ll_waist_in_inches, 30);
        sViewsWithIds.put(R.id.txv_actual_bottom_size_in_cm, 31);
        sViewsWithIds.put(R.id.txv_actual_bottom_size_in_inches, 32);
        sViewsWithIds.put(R.id.txv_actual_top_size_in_cm, 33);
        sViewsWithIds.put(R.id.txv_actual_top_size_in_inches, 34);
        sViewsWithIds.put(R.id.txv_back_length_in_cm, 35);
        sViewsWithIds.put(R.id.txv_back_length_in_inches, 36);
        sViewsWithIds.put(R.id.txv_chest_in_cm, 37);
        sViewsWithIds.put(R.id.txv_chest_in_inches, 38);
        sViewsWithIds.put(R.id.txv_full_sleeve_in_cm, 39);
        sViewsWithIds.put(R.id.txv_full_sleeve_in_inches, 40);
        sViewsWithIds.put(R.id.txv_half_sleeve_in_cn, 41);
        sViewsWithIds.put(R.id.txv_half_sleeve_in_inches, 42);
        sViewsWithIds.put(R.id.txv_knee_length_in_cm, 43);
        sViewsWithIds.put(R.id.txv_knee_length_in_inches, 44);
        sViewsWithIds.put(R.id.txv_kurthi_in_cm, 45);
        sViewsWithIds.put(R.id.txv_kurthi_in_inches, 46);
        sViewsWithIds.put(R.id.txv_muscle_in_cm, 47);
        sViewsWithIds.put(R.id.txv_muscle_in_inches, 48);
        sViewsWithIds.put(R.id.txv_pinafore_length_in_cm, 49);
        sViewsWithIds.put(R.id.txv_pinafore_length_in_inches, 50);
        sViewsWithIds.put(R.id.txv_shoe_size_in_cm, 51);
        sViewsWithIds.put(R.id.txv_shoe_size_in_inches, 52);
        sViewsWithIds.put(R.id.txv_skirt_in_cm, 53);
        sViewsWithIds.put(R.id.txv_skirt_in_inches, 54);
        sViewsWithIds.put(R.id.txv_total_length_in_size_in_cm, 55);
        sViewsWithIds.put(R.id.txv_total_length_in_size_in_inches, 56);
        sViewsWithIds.put(R.id.txv_trouser_length_in_cm, 57);
        sViewsWithIds.put(R.id.txv_trouser_length_in_inches, 58);
        sViewsWithIds.put(R.id.txv_waist_in_cm, 59);
        sViewsWithIds.put(R.id.txv_waist_in_inches, 60);
    }
    /**
     * The root view, taken from slot 0.
     */
    @NonNull
    private final View mboundView0;

    /**
     * The public entry point: it builds the view array, then delegates to the private constructor.
     */
    public ActivityBaseLineMeasurementsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 61 slots are the root plus the 60 ids in the table, so the returned array is indexed 0
        // to 60.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    private ActivityBaseLineMeasurementsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields; it matches onFieldChange, which never
        // triggers a rebind.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[30]
            , (TextView) bindings[31]
            , (TextView) bindings[32]
            , (TextView) bindings[33]
            , (TextView) bindings[34]
            , (TextView) bindings[35]
            , (TextView) bindings[36]
            , (TextView) bindings[37]
            , (TextView) bindings[38]
            , (TextView) bindings[39]
            , (TextView) bindings[40]
            , (TextView) bindings[41]
            , (TextView) bindings[42]
            , (TextView) bindings[43]
            , (TextView) bindings[44]
            , (TextView) bindings[45]
            , (TextView) bindings[46]
            , (TextView) bindings[47]
            , (TextView) bindings[48]
            , (TextView) bindings[49]
            , (TextView) bindings[50]
            , (TextView) bindings[51]
            , (TextView) bindings[52]
            , (TextView) bindings[53]
            , (TextView) bindings[54]
            , (TextView) bindings[55]
            , (TextView) bindings[56]
            , (TextView) bindings[57]
            , (TextView) bindings[58]
            , (TextView) bindings[59]
            , (TextView) bindings[60]
            );
        this.mboundView0 = (View) bindings[0];
        // Clears the root's tag after the bindings have been mapped.
        this.mboundView0.setTag(null);
        // Associates this binding with the root so it can be looked up from that view.
        setRootTag(root);
        // Forces a first pass over both groups even if no setter is ever called; with no models,
        // every row ends up hidden.
        invalidateAll();
    }

    /**
     * Marks everything stale with the single bit 0x4, which both masks in executeBindings include.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending 0x1 or 0x2, which loses nothing
                // because 0x4 rebinds both groups.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so the caller can tell the
        // value was ignored. A value of the wrong type throws at the cast.
        boolean variableSet = true;
        if (BR.uniformMeasurements == variableId) {
            setUniformMeasurements((SchoolStoreStudentUniFormMeasurementsModel) variable);
        }
        else if (BR.shoeMeasurements == variableId) {
            setShoeMeasurements((SchoolStoreStudentShoeMeasurementsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUniformMeasurements(@Nullable SchoolStoreStudentUniFormMeasurementsModel UniformMeasurements) {
        // A null model is allowed; the next pass then hides every uniform row.
        this.mUniformMeasurements = UniformMeasurements;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses, so a setter racing a rebind
            // is picked up on the next pass.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setShoeMeasurements(@Nullable SchoolStoreStudentShoeMeasurementsModel ShoeMeasurements) {
        // A null model hides both shoe rows on the next pass.
        this.mShoeMeasurements = ShoeMeasurements;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No model is observed, so changing fields inside a model already set does nothing; the
        // setter must be called again to refresh the rows.
        return false;
    }

    /**
     * Runs on the rebind that requestRebind schedules, and updates only the groups whose bits are
     * set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing in one locked step means bits set during this pass survive for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The models are read after the lock is released; a setter called now also sets its bit,
        // so the next pass sees the newer model.
        SchoolStoreStudentUniFormMeasurementsModel uniformMeasurements = mUniformMeasurements;
        SchoolStoreStudentShoeMeasurementsModel shoeMeasurements = mShoeMeasurements;

        // A measurement row shows only when its value is filled.
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 is the uniform bit 0x1 plus the invalidate bit 0x4. After only
            // setShoeMeasurements the flags are 0x2, and 0x2 & 0x5 is 0, so these 28 rows are not
            // touched.
            bindMeasurement(llActualBottomSizeInCm, txvActualBottomSizeInCm, uniformMeasurements == null ? null : uniformMeasurements.getActualBottomSizeInCM());
            bindMeasurement(llActualBottomSizeInInches, txvActualBottomSizeInInches, uniformMeasurements == null ? null : uniformMeasurements.getActualBottomSizeInINCHES());
            bindMeasurement(llActualTopSizeInCm, txvActualTopSizeInCm, uniformMeasurements == null ? null : uniformMeasurements.getActualTopSizeInCM());
            bindMeasurement(llActualTopSizeInInches, txvActualTopSizeInInches, uniformMeasurements == null ? null : uniformMeasurements.getActualTopSizeInINCHES());
            bindMeasurement(llBackLengthInCm, txvBackLengthInCm, uniformMeasurements == null ? null : uniformMeasurements.getBackLengthInCM());
            bindMeasurement(llBackLengthInInches, txvBackLengthInInches, uniformMeasurements == null ? null : uniformMeasurements.getBackLengthInINCHES());
            bindMeasurement(llChestInCm, txvChestInCm, uniformMeasurements == null ? null : uniformMeasurements.getChestInCM());
            bindMeasurement(llChestInInches, txvChestInInches, uniformMeasurements == null ? null : uniformMeasurements.getChestInINCHES());
            bindMeasurement(llFullSleeveInCm, txvFullSleeveInCm, uniformMeasurements == null ? null : uniformMeasurements.getFullSleeveInCM());
            bindMeasurement(llFullSleeveInInches, txvFullSleeveInInches, uniformMeasurements == null ? null : uniformMeasurements.getFullSleeveiInINCHES());
            bindMeasurement(llHalfSleeveInCn, txvHalfSleeveInCn, uniformMeasurements == null ? null : uniformMeasurements.getHalfSleeveInCM());
            bindMeasurement(llHalfSleeveInInches, txvHalfSleeveInInches, uniformMeasurements == null ? null : uniformMeasurements.getHalfSleeveInINCHES());
            bindMeasurement(llKneeLengthInCm, txvKneeLengthInCm, uniformMeasurements == null ? null : uniformMeasurements.getKneeLengthInCM());
            bindMeasurement(llKneeLengthInInches, txvKneeLengthInInches, uniformMeasurements == null ? null : uniformMeasurements.getKneeLengthInINCHES());
            bindMeasurement(llKurthiInCm, txvKurthiInCm, uniformMeasurements == null ? null : uniformMeasurements.getKurthiInCM());
            bindMeasurement(llKurthiInInches, txvKurthiInInches, uniformMeasurements == null ? null : uniformMeasurements.getKurthiInINCHES());
            bindMeasurement(llMuscleInCm, txvMuscleInCm, uniformMeasurements == null ? null : uniformMeasurements.getMuscleInCM());
            bindMeasurement(llMuscleInInches, txvMuscleInInches, uniformMeasurements == null ? null : uniformMeasurements.getMuscleInINCHES());
            bindMeasurement(llPinaforeLengthInCm, txvPinaforeLengthInCm, uniformMeasurements == null ? null : uniformMeasurements.getPinaforeLengthInCM());
            bindMeasurement(llPinaforeLengthInInches, txvPinaforeLengthInInches, uniformMeasurements == null ? null : uniformMeasurements.getPinaforeLengthInINCHES());
            bindMeasurement(llSkirtInCm, txvSkirtInCm, uniformMeasurements == null ? null : uniformMeasurements.getSkirtInCM());
            bindMeasurement(llSkirtInInches, txvSkirtInInches, uniformMeasurements == null ? null : uniformMeasurements.getSkirtInINCHES());
            bindMeasurement(llTotalLengthInSizeInCm, txvTotalLengthInSizeInCm, uniformMeasurements == null ? null : uniformMeasurements.getTotalLengthInSizeInCM());
            bindMeasurement(llTotalLengthInSizeInInches, txvTotalLengthInSizeInInches, uniformMeasurements == null ? null : uniformMeasurements.getTotalLengthInSizeInINCHES());
            bindMeasurement(llTrouserLengthInCm, txvTrouserLengthInCm, uniformMeasurements == null ? null : uniformMeasurements.getTrouserLengthInCM());
            bindMeasurement(llTrouserLengthInInches, txvTrouserLengthInInches, uniformMeasurements == null ? null : uniformMeasurements.getTrouserLengthInINCHES());
            bindMeasurement(llWaistInCm, txvWaistInCm, uniformMeasurements == null ? null : uniformMeasurements.getWaistInCM());
            bindMeasurement(llWaistInInches, txvWaistInInches, uniformMeasurements == null ? null : uniformMeasurements.getWaistInINCHES());
        }
        // Mask 0x6 is the shoe bit 0x2 plus 0x4. After only setUniformMeasurements the flags are
        // 0x1, so the shoe rows keep their state.
        if ((dirtyFlags & 0x6L) != 0) {
            bindMeasurement(llShoeSizeInCm, txvShoeSizeInCm, shoeMeasurements == null ? null : shoeMeasurements.getShoeSizeInCM());
            bindMeasurement(llShoeSizeInInches, txvShoeSizeInInches, shoeMeasurements == null ? null : shoeMeasurements.getShoeSizeInINCHES());
        }
    }

    /**
     * The text is set even when the row is then hidden. Null and "" both hide the row through
     * TextUtils.isEmpty, while a string of spaces still shows it.
     */
    private static void bindMeasurement(LinearLayout row, TextView value, String text) {
        value.setText(text);
        row.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
