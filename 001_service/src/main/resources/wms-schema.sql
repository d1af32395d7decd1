-- Schema of the H2 database that stands in for the service's SQL Server databases
-- (MODE=MSSQLServer). One database, one schema per data source named in ssa.xml:
-- wmsadmin (admin: procedure map, enterprise table list, database list), wmwhse1 (a warehouse),
-- enterprise (the enterprise database). Only the tables and columns the code reads or writes.

CREATE SCHEMA IF NOT EXISTS wmsadmin;
CREATE SCHEMA IF NOT EXISTS wmwhse1;
CREATE SCHEMA IF NOT EXISTS enterprise;

SET SCHEMA wmsadmin;

CREATE TABLE SProcedureMap (
	theProcName VARCHAR(64) PRIMARY KEY,
	theDomain VARCHAR(255),
	theFunctionType VARCHAR(64),
	composite VARCHAR(128),
	parameters VARCHAR(2000),
	startTransaction INT DEFAULT 0
);

CREATE TABLE ENTTABLELIST (
	EntTableName VARCHAR(64) PRIMARY KEY,
	key1 VARCHAR(64),
	key2 VARCHAR(64),
	key3 VARCHAR(64),
	ISENTERPRISEONLY VARCHAR(1)
);

CREATE TABLE PL_DB (
	db_key INT PRIMARY KEY,
	db_name VARCHAR(30),
	db_alias VARCHAR(30),
	db_resourcename VARCHAR(60),
	db_logid VARCHAR(30),
	db_logpass VARCHAR(60),
	db_enterprise INT DEFAULT 0,
	isActive INT DEFAULT 1
);

INSERT INTO ENTTABLELIST VALUES ('STORER', 'STORERKEY', 'TYPE', NULL, '0');

-- db_logpass holds the password as PowerLockScrambler stores it.
INSERT INTO PL_DB VALUES (1, 'wmwhse1', 'wmwhse1', 'wmsdb', 'wmwhse1', '0084007A0080', 0, 1);
INSERT INTO PL_DB VALUES (2, 'enterprise', 'enterprise', 'wmsdb', 'enterprise', '0084007A0080', 1, 1);

-- The RF steps of 003_dcustomize, run by procedure name.
INSERT INTO SProcedureMap VALUES ('QromaGetLabelRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'QromaGetLabelRF', 'barcodescanstr', 0);
INSERT INTO SProcedureMap VALUES ('AndreaReceiptRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'AndreaReceiptRF', 'TYPEDOC,DOC,LOC,LPN,SKU,STATE,STORERKEY,QUANTITY,NUMBERCOUNT', 1);
INSERT INTO SProcedureMap VALUES ('AndreaReceiptUpRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'AndreaReceiptUpRF', 'LPN,STATE', 1);
INSERT INTO SProcedureMap VALUES ('AndreaAllowPickRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'AndreaAllowPickRF', 'LPNO,LPND', 0);
INSERT INTO SProcedureMap VALUES ('ForusAllowPickRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'ForusAllowPickRF', 'LPN,ORDEN', 0);
INSERT INTO SProcedureMap VALUES ('ForusConteoRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'ForusConteoRF', 'cckey', 0);
INSERT INTO SProcedureMap VALUES ('ForusCountSkuRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'ForusCountSkuRF', 'lpn,loc', 0);
INSERT INTO SProcedureMap VALUES ('ForusInsertCCRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'ForusInsertCCRF', 'LOT,LOC,LPN', 1);
INSERT INTO SProcedureMap VALUES ('ForusUpCclocRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'ForusUpCclocRF', 'LOC,STATE', 1);
INSERT INTO SProcedureMap VALUES ('ForusNotCountRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'ForusNotCountRF', 'loc', 0);
INSERT INTO SProcedureMap VALUES ('ForusSearchOrderRF', 'com.calravio.scm.wms.service.dcustomize', 'RF', 'ForusSearchOrderRF', 'NUMORDER', 0);

-- Tables of every database in PL_DB (keys, settings, error log, events).
SET SCHEMA enterprise;

CREATE TABLE NCOUNTER (
	KEYNAME VARCHAR(30) PRIMARY KEY,
	KEYCOUNT INT,
	ADDDATE TIMESTAMP,
	ADDWHO VARCHAR(30),
	EDITDATE TIMESTAMP,
	EDITWHO VARCHAR(30)
);

CREATE TABLE NSQLCONFIG (
	CONFIGKEY VARCHAR(30) PRIMARY KEY,
	NSQLVALUE VARCHAR(30),
	NSQLDEFAULT VARCHAR(30)
);

SET SCHEMA wmwhse1;

CREATE TABLE NCOUNTER (
	KEYNAME VARCHAR(30) PRIMARY KEY,
	KEYCOUNT INT,
	ADDDATE TIMESTAMP,
	ADDWHO VARCHAR(30),
	EDITDATE TIMESTAMP,
	EDITWHO VARCHAR(30)
);

CREATE TABLE NSQLCONFIG (
	CONFIGKEY VARCHAR(30) PRIMARY KEY,
	NSQLVALUE VARCHAR(30),
	NSQLDEFAULT VARCHAR(30)
);

INSERT INTO NSQLCONFIG VALUES ('ZEROPADDEDKEYS', '1', '1');

CREATE TABLE ERRLOG (
	ERRORID VARCHAR(10),
	ERRORTEXT VARCHAR(4000),
	LOGDATE TIMESTAMP,
	MODULE VARCHAR(64),
	SYSTEMSTATE VARCHAR(255),
	USERID VARCHAR(30)
);

CREATE TABLE TRANSMITLOG (
	TRANSMITLOGKEY VARCHAR(10) PRIMARY KEY,
	TABLENAME VARCHAR(64),
	EVENTCATEGORY VARCHAR(1),
	KEY1 VARCHAR(30),
	KEY2 VARCHAR(30),
	KEY3 VARCHAR(30),
	KEY4 VARCHAR(30),
	KEY5 VARCHAR(30),
	MESSAGE VARCHAR(4000),
	TRANSMITFLAG VARCHAR(1) DEFAULT '0',
	TRANSMITBATCH VARCHAR(30),
	EVENTSTATUS INT DEFAULT 0,
	EVENTFAILURECOUNT INT DEFAULT 0,
	ADDDATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
	ADDWHO VARCHAR(30),
	EDITDATE TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
	EDITWHO VARCHAR(30)
);

-- Warehouse tables of the RF steps.
CREATE TABLE PRERECEIPTDETAIL (
	SERIALKEY INT IDENTITY PRIMARY KEY,
	TYPEDOC VARCHAR(20),
	DOC VARCHAR(30),
	LOC VARCHAR(20),
	LPN VARCHAR(30),
	SKU VARCHAR(50),
	STATE VARCHAR(1),
	STORERKEY VARCHAR(15),
	QUANTITY DECIMAL(22, 5),
	NUMBERCOUNT INT
);

CREATE TABLE ORDERS (
	ORDERKEY VARCHAR(10) PRIMARY KEY,
	DOOR VARCHAR(10),
	C_ZIP VARCHAR(18),
	TYPE VARCHAR(10)
);

CREATE TABLE PICKDETAIL (
	PICKDETAILKEY VARCHAR(18) PRIMARY KEY,
	ORDERKEY VARCHAR(10),
	ID VARCHAR(18)
);

CREATE TABLE WAVE (
	WAVEKEY VARCHAR(10) PRIMARY KEY,
	DESCR VARCHAR(60)
);

CREATE TABLE WAVEDETAIL (
	WAVEKEY VARCHAR(10),
	ORDERKEY VARCHAR(10)
);

CREATE TABLE LOTXLOCXID (
	STORERKEY VARCHAR(15),
	LOT VARCHAR(10),
	SKU VARCHAR(50),
	ID VARCHAR(18),
	LOC VARCHAR(10),
	QTY DECIMAL(22, 5)
);

CREATE TABLE CCDETAIL (
	CCKEY VARCHAR(10),
	LOT VARCHAR(10),
	LOC VARCHAR(10),
	ID VARCHAR(18)
);

CREATE TABLE CCLOC (
	SERIALKEY INT IDENTITY PRIMARY KEY,
	LOT VARCHAR(10),
	LOC VARCHAR(10),
	LPN VARCHAR(18),
	STATUS_CTRL VARCHAR(1) DEFAULT 'P'
);

-- Stock in a location that has no count row yet.
CREATE VIEW vLOCNOT_COUNT AS
	SELECT ll.STORERKEY AS storer, ll.LOT AS lot, ll.SKU AS sku, ll.ID AS tag, ll.LOC AS loc, ll.QTY AS qty
	FROM LOTXLOCXID ll
	WHERE ll.QTY > 0 AND NOT EXISTS (SELECT 1 FROM CCLOC c WHERE c.LOT = ll.LOT AND c.LOC = ll.LOC AND c.LPN = ll.ID);
