-- Tables and views of the Pegeldaten database that waterfall reads, with just the columns it reads.
-- Views are plain tables here. Times are timestamps in UTC; flags are smallint (1 = true).

create table if not exists v_pegeldaten_users (id bigint primary key, organisationseinheiten text);

create table if not exists v_stammdaten_pegel (messtellen_nr bigint primary key, standort text, gewaesser text);
create table if not exists v_stammdaten_pegelnullpunkt (messtellen_nr bigint, gueltig_von_datum timestamp,
    messtellen_nullpunkt double precision, vermessungssystem text, dimension text, nullpunkt_nhn_hs170 double precision);

create table if not exists ak (id bigint primary key, messtellen_nr bigint, kurve text, bemerkung text,
    gesperrt_am timestamp, geloescht_von bigint);
create table if not exists ak_wert (kurve bigint, w double precision, q double precision);
create table if not exists ak_zwangspunkt (kurve bigint, w double precision, q double precision);

create table if not exists ak_pruefung (id bigint primary key, kurve bigint, geprueft_am timestamp, geprueft_von bigint,
    geprueft_bis timestamp, bestehen_lassen smallint, bemerkung text);
create table if not exists sl_ak_pruefung_grund (id bigint primary key, name text);
create table if not exists sl_hwgk_status (status bigint primary key, name text);
create table if not exists ak_pruefung_grund (pruefung bigint, grund bigint, datum timestamp, freitext text, quelle text,
    status bigint);
create table if not exists ak_qualitaet (id bigint primary key, kurve bigint, geaendert_am timestamp, geaendert_von bigint,
    q1 smallint, q2 smallint, q3 smallint, q4 smallint, q5 smallint, einschaetzung smallint, bemerkung text);

create table if not exists ak_gueltigkeit (id bigint primary key, messtellen_nr bigint, kurve bigint, zu_kurve bigint,
    von timestamp, bis timestamp, bemerkung text);
create table if not exists ak_gueltigkeit_basis (id bigint primary key, messtellen_nr bigint, erstellt_am timestamp,
    von timestamp, bis timestamp, kurve bigint, zu_kurve bigint, bemerkung text);
create table if not exists ak_gueltigkeit_aktualisierung (id bigint primary key, messtellen_nr bigint, autor bigint,
    typ text, angelegt_am timestamp, von_alt timestamp, von_neu timestamp, bis_neu timestamp, kurve_neu bigint,
    zu_kurve_neu bigint, bemerkung_neu text);

create table if not exists stuetzpunkte_projekt (id bigint primary key, name text);
create table if not exists stuetzpunkte_gruppe (id bigint primary key, projekt bigint, name text, bemerkung text,
    geloescht smallint);
create table if not exists stuetzpunkte (messtellen_nr bigint, gruppe bigint, name text, w double precision,
    q double precision);

create table if not exists ak_regression (id bigint primary key, messtellen_nr bigint, regression_name text);
create table if not exists ak_regression_abschnitt (regression_id bigint, parameter text, w_von double precision,
    w_bis double precision);
create table if not exists ak_regression_am (regression_id bigint, messtellen_nr bigint, zeit timestamp);
create table if not exists ak_regression_punkt (regression_id bigint, w double precision, parameter text,
    wert double precision);

create table if not exists v_pegeldaten_messungen_biber (messtellen_nr bigint, datzeit timestamp, wst double precision,
    q double precision, flaeche double precision, v double precision, breite double precision, status text,
    auswertungsprogramm text, bemerkung text);

create table if not exists w_korrektur (id bigint primary key, messtellen_nr bigint, delta_w double precision,
    von timestamp, bis timestamp);

create table if not exists hq_nq_regionalisierung (messtellen_nr bigint primary key, mnq double precision,
    mq double precision, hq5 double precision);
create table if not exists v_pegeldaten_feinvalid_stats (messtellen_nr bigint primary key, mnq double precision,
    mq double precision, hq5 double precision);
create table if not exists v_pegeldaten_regionalisierung (messtellen_nr bigint primary key, mnq double precision,
    mq double precision, hq5 double precision);
