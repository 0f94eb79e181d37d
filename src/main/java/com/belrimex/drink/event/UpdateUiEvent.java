package com.belrimex.drink.event;

/**
 * desc: 用户信息变更，刷新界面事件
 */
public class UpdateUiEvent {
}
