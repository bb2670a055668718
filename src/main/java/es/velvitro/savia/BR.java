/*
 * Fixed integer ids for bindable variables; a binding names one variable by its id, or the whole
 * value with _all. The ids follow name order, so adding a new name shifts the numbers of every
 * name after it.
 */
package es.velvitro.savia;

/**
 * Ids of the bindable variables, as the data-binding compiler would generate them: every variable
 * name any layout declares, sorted by name, numbered from _all = 0 (the "whole value" id).
 */
public class BR {
  public static final int _all = 0;

  public static final int completedLevels = 1;

  public static final int currentLevel = 2;

  public static final int detail = 3;

  public static final int lesson = 4;

  public static final int level = 5;

  public static final int levelInProgressText = 6;

  public static final int model = 7;

  public static final int notificationViewModel = 8;

  public static final int secondSkill = 9;

  public static final int skill = 10;

  public static final int viewModel = 11;
}
