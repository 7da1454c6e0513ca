package com.lorvevia.magictalk.api;

import java.io.Serializable;

/**
 * 举报提交结果
 */

public class ContentReports implements Serializable {
}
