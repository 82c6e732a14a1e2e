/*
 * Rebuilds AbsSpinner.SavedState objects from a Parcel and allocates arrays of them, as
 * Parcelable.Creator requires.
 */
package com.jalreto.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements
		android.os.Parcelable.Creator
{

	@Override
	public final Object createFromParcel(Parcel parcel)
	{
		return new AbsSpinner.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int i)
	{
		return new AbsSpinner.SavedState[i];
	}
}
