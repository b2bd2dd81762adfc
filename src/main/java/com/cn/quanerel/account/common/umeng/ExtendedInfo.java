/*
 * An empty serializable type that PushInfo.getExtended parses its extended JSON into.
 */
package com.cn.quanerel.account.common.umeng;

import java.io.Serializable;

public class ExtendedInfo implements Serializable {

}
