/*
 * Turns a table, an optional column projection and a map of URI parameters into a parameterised
 * SELECT. A null or empty projection selects every column, and the three parameters that name the
 * database or session are skipped rather than used as columns.
 */
package com.galvotor.db.querybuilders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds a SELECT of a table filtered by the URI parameters, one {@code column = ?} each.
 */
public class QueryBuilder {
    private static final Set<String> NON_COLUMN_PARAMS = Set.of("db_id", "db_name", "session_id");

    private final SqlQuery sqlQuery;

    private QueryBuilder(SqlQuery sqlQuery) {
        this.sqlQuery = sqlQuery;
    }

    public static QueryBuilder forTable(String table, String[] projection, Map<String, Object> params) {
        String columns = projection == null || projection.length == 0 ? "*" : String.join(", ", projection);
        List<String> conditions = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // Conditions follow the map's iteration order, and args are added in step so each ? lines
        // up with its value. For example {track=5, db_id=2} gives "WHERE track = ?" with args
        // ["5"].
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (NON_COLUMN_PARAMS.contains(param.getKey())) continue;
            conditions.add(param.getKey() + " = ?");
            args.add(String.valueOf(param.getValue()));
        }
        String sql = "SELECT " + columns + " FROM " + table;
        if (!conditions.isEmpty()) sql += " WHERE " + String.join(" AND ", conditions);
        return new QueryBuilder(new SqlQuery(sql, args.toArray(new String[0])));
    }

    public SqlQuery getSqlQuery() {
        return sqlQuery;
    }
}
