package com.quabedor.android.base.xml;

import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.common.net.Parser;

import java.util.List;

/**
 * Definition of the parser of ActuTV list
 */
public interface IActuTVListParser extends Parser<List<ActuTV>> {

}
