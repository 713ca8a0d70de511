/*
 * Builds SQL statement text through chained calls. Each call appends a fragment to a shared
 * StringBuilder and returns the same instance. A method that writes a ? placeholder for a value
 * adds that value to the parameter list in the same step, so the order of getParams matches the
 * order of placeholders in toString or asString. No method checks the grammar, so callers must
 * chain fragments in valid SQL order. clear resets both the text and the parameters for reuse, and
 * clone gives an independent copy that can be extended separately.
 */
package com.jallevo.library.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

public class QueryWrapper implements Cloneable{

	/**
	 * Holds the SQL text built so far; fragment methods only append here and never rewrite earlier
	 * text.
	 */
	private StringBuilder builder;
	/**
	 * Values bound to ? placeholders, in the order the placeholders were appended.
	 */
	private List<String> params;

	public QueryWrapper(){
		builder = new StringBuilder();
		params = new ArrayList<>();
	}

	/**
	 * Copies both the text and the parameter list into new objects, so appending to the clone
	 * leaves this instance unchanged.
	 */
	private QueryWrapper(QueryWrapper copy){
		builder = new StringBuilder().append(copy.builder);
		params = new ArrayList<>(copy.params);
	}

	public QueryWrapper selectAll(){
		builder.append("SELECT * ");
		return this;
	}

	/**
	 * Joins the columns with commas, e.g. select("a", "b", "c") gives "SELECT a, b, c "; at least
	 * one column is required, since an empty array makes columns[columns.length - 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public QueryWrapper select(String... columns){
		builder.append("SELECT ");
		if(columns.length > 1){
			for (int i = 0; i <= columns.length - 2; i++) {
				builder.append(columns[i]).append(", ");
			}
		}
		builder.append(columns[columns.length - 1]).append(" ");
		return this;
	}

	/**
	 * Uses the same comma joining as select, after DISTINCT, and also needs at least one column.
	 */
	public QueryWrapper selectDistinct(String... columns){
		builder.append("SELECT DISTINCT ");
		if(columns.length > 1){
			for (int i = 0; i <= columns.length - 2; i++) {
				builder.append(columns[i]).append(", ");
			}
		}
		builder.append(columns[columns.length - 1]).append(" ");
		return this;
	}

	public QueryWrapper from(String table){
		builder.append(" FROM ").append(table);
		return this;
	}

	public QueryWrapper where(){
		builder.append(" WHERE ");
		return this;
	}

	/**
	 * Writes only the table and the column list, e.g. "INSERT OR REPLACE INTO t( a, b ) ", and
	 * leaves the rest of the statement to the calls that follow.
	 */
	public QueryWrapper insertOrReplaceNoValues(String table, String[] columns){
		builder.append("INSERT OR REPLACE INTO ").append(table).append("( ");
		if(columns.length > 1){
			for (int i = 0; i <= columns.length - 2; i++) {
				builder.append(columns[i]).append(", ");
			}
		}
		builder.append(columns[columns.length - 1]).append(" ) ");
		return this;
	}

	/**
	 * Works like insertOrReplaceNoValues, then adds one placeholder per column through values; it
	 * records no parameters, so the caller binds the values separately.
	 */
	public QueryWrapper insertOrReplace(String table, String[] columns){
		builder.append("INSERT OR REPLACE INTO ").append(table).append("( ");
		if(columns.length > 1){
			for (int i = 0; i <= columns.length - 2; i++) {
				builder.append(columns[i]).append(", ");
			}
		}
		builder.append(columns[columns.length - 1]).append(" ) ");
		values(columns.length);
		return this;
	}

	/**
	 * Writes no column list, so numberOfColumns has to equal the table's column count for the
	 * insert to succeed.
	 */
	public QueryWrapper insertOrReplaceAll(String table, int numberOfColumns) {
		builder.append("INSERT OR REPLACE INTO ").append(table).append(" ");
		values(numberOfColumns);
		return this;
	}

	/**
	 * Writes size placeholders, e.g. values(3) gives "VALUES ( ?, ?, ? )"; a size of 0 or 1 still
	 * writes a single "?".
	 */
	public QueryWrapper values(int size){
		builder.append("VALUES ( ");
		if(size > 1){
			for (int i = 0; i < size - 1; i++) {
				builder.append("?, ");
			}
		}
		builder.append("? )");
		return this;
	}

	public QueryWrapper update(String table, String[] columns, List<String> values){
		// The count check runs before anything is appended, so a mismatch leaves the builder
		// untouched.
		if(values != null && values.size() != columns.length){
			throw new IllegalArgumentException("Column and value count do not match.");
		}
		// Each column becomes "col = ?", e.g. columns {"a", "b"} give "UPDATE t SET a = ?, b = ?
		// ".
		builder.append("UPDATE ").append(table).append(" SET ");
		if(columns.length > 1){
			for (int i = 0; i <= columns.length - 2; i++) {
				builder.append(columns[i]).append(" = ");
				builder.append("?, ");
			}
		}
		builder.append(columns[columns.length - 1]).append(" = ");
		builder.append("? ");
		// When values is null, the placeholders are written but no parameters are recorded.
		if(values!=null){
			params.addAll(values);
		}
		return this;
	}

	public QueryWrapper delete(){
		builder.append("DELETE ");
		return this;
	}

	public QueryWrapper join(String tableToJoin, String columnToJoin, String table, String column){
		builder.append(" JOIN ").append(tableToJoin).append(" ON ")
				.append(tableToJoin).append(".").append(columnToJoin)
				.append(" = ").append(table).append(".").append(column);
		return this;
	}

	public QueryWrapper leftJoin(String tableToJoin, String columnToJoin, String table, String column){
		builder.append(" LEFT JOIN ").append(tableToJoin).append(" ON ")
				.append(tableToJoin).append(".").append(columnToJoin)
				.append(" = ").append(table).append(".").append(column);
		return this;
	}

	/**
	 * The comparison methods append "column op ? " and record value as the next parameter; they
	 * add no connective, so and() or or() must be chained between conditions.
	 */
	public QueryWrapper isEqualTo(String column, String value){
		builder.append(column).append(" = ? ");
		params.add(value);
		return this;
	}
	public QueryWrapper notEquals(String column, String value){
		builder.append(column).append(" != ? ");
		params.add(value);
		return this;
	}

	public QueryWrapper less(String column, String value){
		builder.append(column).append(" < ? ");
		params.add(value);
		return this;
	}
	public QueryWrapper more(String column, String value){
		builder.append(column).append(" > ? ");
		params.add(value);
		return this;
	}

	public QueryWrapper lessOrEqual(String column, String value){
		builder.append(column).append(" <= ? ");
		params.add(value);
		return this;
	}

	public QueryWrapper moreOrEqual(String column, String value){
		builder.append(column).append(" >= ? ");
		params.add(value);
		return this;
	}

	public QueryWrapper and(){
		builder.append(" AND ");
		return this;
	}

	public QueryWrapper or(){
		builder.append(" OR ");
		return this;
	}

	public QueryWrapper like(String column, String value){
		builder.append(" ").append(column).append(" LIKE ? ");
		params.add(value);
		return this;
	}

	public QueryWrapper notLike(String column, String value){
		builder.append(" ").append(column).append(" NOT LIKE ? ");
		params.add(value);
		return this;
	}
	/**
	 * Writes value verbatim inside the parentheses and records no parameter, so the parameter list
	 * is unchanged.
	 */
	public QueryWrapper in(String column, String value){
		builder.append(column).append(" IN (").append(value).append(")");
		return this;
	}

	/**
	 * Rejects an empty iterable before writing anything, so "IN ()" is never produced; values are
	 * joined with String.valueOf, e.g. [1, 2] gives "col IN (1, 2)", and none are added to the
	 * parameters.
	 */
	public <T> QueryWrapper in(String columnName, Iterable<T> values) {
		Iterator<T> iterator = values.iterator();
		if(!iterator.hasNext()){
			throw new IllegalArgumentException("At least one value must be supplied.");
		}
		builder.append(columnName).append(" IN (");

		while (iterator.hasNext()){
			T value = iterator.next();
			builder.append(String.valueOf(value));
			if(iterator.hasNext()){
				builder.append(", ");
			}
		}

		builder.append(")");
		return this;
	}

	public QueryWrapper orderBy(String column){
		builder.append(" ORDER BY ").append(column);
		return this;
	}

	public QueryWrapper orderByASC(String column){
		builder.append(" ORDER BY ").append(column).append(" ASC ");
		return this;
	}

	public QueryWrapper orderByDESC(String column){
		builder.append(" ORDER BY ").append(column).append(" DESC ");
		return this;
	}

	public QueryWrapper orderByCollateASC(String column){
		builder.append(" ORDER BY ").append(column).append(" COLLATE NOCASE ASC ");
		return this;
	}

	public QueryWrapper orderByCollateDESC(String column){
		builder.append(" ORDER BY ").append(column).append(" COLLATE NOCASE DESC ");
		return this;
	}

	public QueryWrapper groupBy(String column){
		builder.append(" GROUP BY ").append(column);
		return this;
	}

	public QueryWrapper limit(int limit){
		builder.append(" LIMIT ").append(limit).append(" ");
		return this;
	}
	public QueryWrapper limitAndOffset(int limit, int offset){
		builder.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset).append(" ");
		return this;
	}

	public QueryWrapper count(){
		builder.append(" COUNT(*) ");
		return this;
	}

	public QueryWrapper isNull(String column){
		builder.append(column).append(" IS NULL ");
		return this;
	}

	public QueryWrapper notNull(String column){
		builder.append(column).append(" NOT NULL ");
		return this;
	}

	/**
	 * Appends sql unchanged and records no parameters.
	 */
	public QueryWrapper rawString(String sql){
		builder.append(sql);
		return this;
	}

	/**
	 * Appends the other wrapper's text, then its parameters, so the combined placeholder order
	 * stays aligned with the combined parameter list.
	 */
	public QueryWrapper appendValues(QueryWrapper value){
		builder.append(value.toString());
		params.addAll(value.params);
		return this;
	}

	/**
	 * Maps arrangement codes to an ORDER BY on name, modified and is_folder; codes 0 to 2 and 4 to
	 * 7 are handled, and any other code, including 3, appends nothing.
	 */
	public QueryWrapper arrangement(int arrangement){
		if(arrangement == 0){
			builder.append(" ORDER BY name COLLATE NOCASE ASC");
		} else if (arrangement == 1){
			builder.append(" ORDER BY name COLLATE NOCASE DESC");
		} else if (arrangement == 2){
			builder.append(" ORDER BY modified DESC");
		} else if (arrangement == 4){
			// is_folder DESC comes first, so rows with the larger is_folder value sort ahead, and
			// the second key orders rows within each group.
			builder.append(" ORDER BY is_folder DESC, "+" name COLLATE NOCASE ASC");
		} else if (arrangement == 5) {
			builder.append(" ORDER BY is_folder DESC, "+" name COLLATE NOCASE DESC");
		} else if (arrangement == 6) {
			builder.append(" ORDER BY is_folder DESC, "+" modified DESC");
		} else if (arrangement == 7) {
			builder.append(" ORDER BY is_folder DESC, "+" modified ASC");
		}
		return this;
	}

	/**
	 * Unlike arrangement, this writes no leading space and falls back to "ORDER BY modified DESC"
	 * for every code other than 0, 1 and 3, so it always appends a clause.
	 */
	public QueryWrapper arrangementShort(int arrangement){
		if(arrangement == 0){
			builder.append("ORDER BY name COLLATE NOCASE ASC");
		}else if(arrangement == 1){
			builder.append("ORDER BY name COLLATE NOCASE DESC");
		} else if(arrangement == 3){
			builder.append("ORDER BY modified ASC");
		} else {
			builder.append("ORDER BY modified DESC");
		}
		return this;
	}

	@Override
	public String toString(){
		return builder.toString();
	}

	/**
	 * Returns the same text as toString with a closing semicolon.
	 */
	public String asString(){
		return builder.toString()+";";
	}

	/**
	 * Returns a new array holding the parameters in placeholder order.
	 */
	public String[] getParams(){
		return params.toArray(new String[params.size()]);
	}

	public void clear() {
		builder.setLength(0);
		params.clear();
	}

	/**
	 * Puts each parameter into the next ? in turn, e.g. "a = ? AND b = ? " with params x, y gives
	 * "a = x AND b = y "; quoteReplacement keeps $ and \ in values literal, and values are not
	 * quoted.
	 */
	public String debugGetStringWithParams(){
		String out = builder.toString();
		for (String arg: params){
			out = out.replaceFirst("\\?", Matcher.quoteReplacement(String.valueOf(arg)));
		}
		return out;
	}

	/**
	 * Uses the copying constructor rather than Object.clone, so the builder and the list are new
	 * objects.
	 */
	@Override
	public QueryWrapper clone(){
		return new QueryWrapper(this);
	}
}
