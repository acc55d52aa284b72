package com.obtetia.eyelockscanner.moreapps;

/**
 * One entry of Apis.apps_list; nothing reads its members.
 */
public class MoreHolder {
}
