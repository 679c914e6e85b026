/*
 * Declares no methods; an instance is handed to the drawer adapter factory.
 */
package com.quabedor.android.common.navigation;

public interface ICacheAdCountService {
}
