/*
 * Decodes drawable resources into Bitmap arrays, one array per item category: effect, animal,
 * cine, face, mask and flower. Every getter follows the same pattern. It allocates an array sized
 * for the category's numbered images plus one, fills the slots in order starting from the resource
 * numbered 01, and puts the item_cancel image in the final slot. No state is kept between calls,
 * so each call decodes a full fresh set of bitmaps through BitmapFactory, using the Resources
 * object returned by StaticValue.GetResource(). The getters can be called in any order, but that
 * resource source must be ready before the first call.
 */
package com.calvivia.tisong;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Holds only static factory methods and no fields, so nothing is cached. Two calls to the same
 * getter return two distinct arrays with separately decoded bitmaps, and keeping references to
 * them is up to the caller.
 */
public class ItemObj {

    /**
     * Builds the effect set: slots 0 to 15 hold item_effect_01 through item_effect_16, and slot 16
     * holds item_cancel.
     */
    public static Bitmap[] getEffectArray() {
        // The length must equal the number of numbered images plus one for the cancel image.
        // Adding an effect image means raising this to 18 and moving the item_cancel assignment to
        // index 17; otherwise the new store throws ArrayIndexOutOfBoundsException or overwrites
        // the cancel slot.
        Bitmap[] decoBitmap = new Bitmap[17];

        // Slot i holds the resource numbered i + 1, so index 4 maps to item_effect_05.
        // BitmapFactory.decodeResource yields null if a resource cannot be decoded, and that null
        // is stored as is, so code drawing from the array should allow for it.
        decoBitmap[0] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_01);

        decoBitmap[1] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_02);

        decoBitmap[2] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_03);

        decoBitmap[3] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_04);

        decoBitmap[4] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_05);

        decoBitmap[5] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_06);

        decoBitmap[6] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_07);

        decoBitmap[7] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_08);

        decoBitmap[8] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_09);

        decoBitmap[9] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_10);

        decoBitmap[10] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_11);

        decoBitmap[11] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_12);

        decoBitmap[12] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_13);

        decoBitmap[13] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_14);

        decoBitmap[14] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_15);

        decoBitmap[15] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_effect_16);

        // The cancel image sits at the last index, decoBitmap.length - 1, which is 16 here, so the
        // cancel entry is found at length - 1 in every array this class returns.
        decoBitmap[16] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cancel);

        // Returns a newly allocated array that no other reference shares, so the caller may change
        // its slots without affecting later calls.
        return decoBitmap;
    }

    /**
     * Builds the animal set, the largest here: 23 numbered images in slots 0 to 22, then
     * item_cancel in slot 23.
     */
    public static Bitmap[] getAnimalArray() {
        // 24 = 23 numbered animal images + 1 cancel image; keep this count in step with the
        // highest assigned index.
        Bitmap[] decoBitmap = new Bitmap[24];

        decoBitmap[0] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_01);

        decoBitmap[1] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_02);

        decoBitmap[2] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_03);

        decoBitmap[3] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_04);

        decoBitmap[4] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_05);

        decoBitmap[5] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_06);

        decoBitmap[6] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_07);

        decoBitmap[7] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_08);

        decoBitmap[8] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_09);

        decoBitmap[9] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_10);

        decoBitmap[10] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_11);

        decoBitmap[11] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_12);

        decoBitmap[12] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_13);

        decoBitmap[13] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_14);

        decoBitmap[14] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_15);

        decoBitmap[15] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_16);

        decoBitmap[16] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_17);

        decoBitmap[17] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_18);

        decoBitmap[18] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_19);

        decoBitmap[19] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_20);

        decoBitmap[20] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_21);

        decoBitmap[21] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_22);

        decoBitmap[22] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_animal_23);

        // Cancel sits at index 23, equal to length - 1, as in the other getters.
        decoBitmap[23] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cancel);

        return decoBitmap;
    }

    /**
     * Builds the smallest set: item_cine_01 to item_cine_07 in slots 0 to 6, and item_cancel in
     * slot 7.
     */
    public static Bitmap[] getCineArray() {
        // 8 slots: 7 cine images plus the cancel image.
        Bitmap[] decoBitmap = new Bitmap[8];

        decoBitmap[0] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cine_01);

        decoBitmap[1] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cine_02);

        decoBitmap[2] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cine_03);

        decoBitmap[3] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cine_04);

        decoBitmap[4] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cine_05);

        decoBitmap[5] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cine_06);

        decoBitmap[6] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cine_07);

        // With only 8 entries, index 7 is both the cancel slot and the last valid index; any index
        // from 8 up is out of bounds.
        decoBitmap[7] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cancel);

        return decoBitmap;
    }

    /**
     * Builds the face set: item_face_01 to item_face_20 in slots 0 to 19, and item_cancel in slot
     * 20.
     */
    public static Bitmap[] getFaceArray() {
        // 21 slots: 20 face images plus cancel.
        Bitmap[] decoBitmap = new Bitmap[21];

        decoBitmap[0] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_01);

        decoBitmap[1] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_02);

        decoBitmap[2] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_03);

        decoBitmap[3] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_04);

        decoBitmap[4] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_05);

        decoBitmap[5] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_06);

        decoBitmap[6] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_07);

        decoBitmap[7] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_08);

        decoBitmap[8] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_09);

        decoBitmap[9] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_10);

        decoBitmap[10] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_11);

        decoBitmap[11] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_12);

        decoBitmap[12] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_13);

        decoBitmap[13] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_14);

        decoBitmap[14] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_15);

        decoBitmap[15] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_16);

        decoBitmap[16] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_17);

        decoBitmap[17] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_18);

        decoBitmap[18] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_19);

        decoBitmap[19] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_face_20);

        // Index 20 = length - 1, which keeps the cancel image last.
        decoBitmap[20] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cancel);

        return decoBitmap;
    }

    /**
     * Builds the mask set: item_mask_01 to item_mask_12 in slots 0 to 11, and item_cancel in slot
     * 12.
     */
    public static Bitmap[] getMaskArray() {
        // 13 slots: 12 mask images plus cancel; for example, item_mask_12 lands at index 11, right
        // before the cancel slot.
        Bitmap[] decoBitmap = new Bitmap[13];

        decoBitmap[0] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_01);

        decoBitmap[1] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_02);

        decoBitmap[2] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_03);

        decoBitmap[3] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_04);

        decoBitmap[4] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_05);

        decoBitmap[5] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_06);

        decoBitmap[6] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_07);

        decoBitmap[7] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_08);

        decoBitmap[8] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_09);

        decoBitmap[9] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_10);

        decoBitmap[10] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_11);

        decoBitmap[11] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_mask_12);

        // Cancel at index 12 = length - 1.
        decoBitmap[12] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cancel);

        return decoBitmap;
    }

    /**
     * Builds the flower set, the same size as the effect set: item_flower_01 to item_flower_16 in
     * slots 0 to 15, and item_cancel in slot 16.
     */
    public static Bitmap[] getFlowerArray() {
        // 17 slots: 16 flower images plus cancel, matching the length returned by getEffectArray.
        Bitmap[] decoBitmap = new Bitmap[17];

        decoBitmap[0] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_01);

        decoBitmap[1] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_02);

        decoBitmap[2] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_03);

        decoBitmap[3] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_04);

        decoBitmap[4] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_05);

        decoBitmap[5] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_06);

        decoBitmap[6] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_07);

        decoBitmap[7] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_08);

        decoBitmap[8] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_09);

        decoBitmap[9] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_10);

        decoBitmap[10] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_11);

        decoBitmap[11] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_12);

        decoBitmap[12] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_13);

        decoBitmap[13] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_14);

        decoBitmap[14] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_15);

        decoBitmap[15] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_flower_16);

        // Cancel at index 16 = length - 1.
        decoBitmap[16] = BitmapFactory.decodeResource(StaticValue.GetResource(), R.drawable.item_cancel);

        // As with every getter, each call decodes all 17 bitmaps again, so repeated calls cost a
        // full decode and produce new Bitmap objects each time.
        return decoBitmap;
    }
}
