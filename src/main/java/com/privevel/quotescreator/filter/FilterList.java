package com.privevel.quotescreator.filter;

import java.util.ArrayList;

/** The names of the editor's preset filters, in the order FilterProvider builds them. */
public class FilterList extends ArrayList<String> {
}
