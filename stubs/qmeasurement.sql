-- Stand-in for the measurement tool's tables, as far as its SQL repositories in stubs/java read
-- them. Times are timestamps in UTC; mittlerer_wasserstand is in cm, the other results in SI units.

create table if not exists qm_pruefstatus (id integer primary key, name text, geprueft smallint);
create table if not exists qm_qualitaet (id integer primary key, name text);
create table if not exists qm_abflussmessung (id bigint primary key, messtellen_nr bigint, messzeitpunkt timestamp,
    abfluss double precision, mittlerer_wasserstand double precision, durchflussquerschnitt double precision,
    mittlere_fliessgeschwindigkeit double precision, wasserspiegelbreite double precision, pruefstatus integer,
    qualitaet integer, bemerkung text);

create table if not exists qm_messart (id integer primary key, name text);
create table if not exists qm_messquerschnitt (id bigint primary key, name text);
create table if not exists qm_erfassungsprotokoll (abflussmessung bigint primary key, messbeginn timestamp,
    messende timestamp, messart integer, messquerschnitt bigint, beschreibung_andere_stelle text);

create table if not exists qm_filtergruppe (id integer primary key, name text, farbe text,
    pruefstatus_ids integer[] not null default '{}', verknuepfung text not null default 'und',
    qualitaet_ids integer[] not null default '{}', beschreibung text);
