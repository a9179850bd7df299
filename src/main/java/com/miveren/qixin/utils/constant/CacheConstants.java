package com.miveren.qixin.utils.constant;

/**
 * <p>描述：Cache相关的常量</>
 */
public final class CacheConstants {

}
