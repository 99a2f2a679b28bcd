package com.soldalin.game.model;

/**
 * 广告任务上报的公共基类（SubmitTaskParams、SubmitTaskPrice）
 */
public class SubmitTaskBase {
}
