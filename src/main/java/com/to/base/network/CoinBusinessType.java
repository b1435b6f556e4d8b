package com.to.base.network;

/**
 * 金币业务类型，上报业务数据时按名称(toString)发送。
 * 树中没有调用方传入具体类型，这里不列举。
 */
public enum CoinBusinessType {
}
