// Stand-in for Smart AdServer's loaded ad description (com.smartadserver.android.library.model.SASAdElement).
package com.smartadserver.android.library.model;

public class SASAdElement {
}
