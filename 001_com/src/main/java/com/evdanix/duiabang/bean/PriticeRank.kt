package com.evdanix.duiabang.bean

/**
 * One row of a daily-practice paper's ranking (the rank list of the old study tab).
 */
class PriticeRank
