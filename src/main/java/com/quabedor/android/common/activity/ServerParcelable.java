/*
 * Combines ServerStatus and Parcelable into one type with no members of its own.
 */
package com.quabedor.android.common.activity;

import android.os.Parcelable;

import com.quabedor.android.common.net.ServerStatus;

public interface ServerParcelable extends ServerStatus, Parcelable {}
