package com.tencent.oma.file;

/**
 * gives the header written at the top of each new log file
 */
interface HeaderProvider {

	String getHeader();
}
