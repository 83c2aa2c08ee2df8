/*
 * Adds nothing to ExamMonthModelClass, so it only gives that shape a separate type.
 */
package com.dalbenia.myclassboard.model;

public class MonthObjectiveExamsModelClass extends ExamMonthModelClass {
}
