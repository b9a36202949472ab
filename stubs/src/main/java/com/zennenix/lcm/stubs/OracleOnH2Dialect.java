package com.zennenix.lcm.stubs;

import java.sql.Types;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;
import org.hibernate.type.StandardBasicTypes;

/**
 * Stand-in for Oracle: the H2 dialect, with the whole numbers of native query results read as
 * BigDecimal, as Oracle's NUMBER gives them (the code casts count(*) to BigDecimal), and pages
 * written as "offset ? rows fetch next ? rows only", since H2 refuses LIMIT in Oracle mode.
 */
public class OracleOnH2Dialect extends H2Dialect {

    public OracleOnH2Dialect() {
        registerHibernateType(Types.BIGINT, StandardBasicTypes.BIG_DECIMAL.getName());
        registerHibernateType(Types.INTEGER, StandardBasicTypes.BIG_DECIMAL.getName());
    }

    @Override
    public LimitHandler getLimitHandler() {
        return SQL2008StandardLimitHandler.INSTANCE;
    }
}
