-- Every table and column the code's SQL names. Load with: mysql < schema.sql
-- Both databases compare text exactly (binary collation): URIs are case-sensitive.
CREATE DATABASE IF NOT EXISTS `kgassociation` CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;
USE `kgassociation`;

-- the knowledge graph, one row per triple (DatabaseGraphAgent)
CREATE TABLE IF NOT EXISTS `id_full_association` (
	`subject` INT NOT NULL,
	`predicate` INT NOT NULL,
	`object` INT NOT NULL,
	KEY `subject` (`subject`),
	KEY `object` (`object`)
);

-- the graph the builders and the relation checker read
CREATE TABLE IF NOT EXISTS `graph` (
	`source_id` INT NOT NULL,
	`target_id` INT NOT NULL,
	`edge_cate_id` INT NOT NULL
);

-- oracle_graph_map, oracle_rank and oracle_inv as 4-byte big-endian ints
CREATE TABLE IF NOT EXISTS `oracle_mapping_arrays` (
	`array_name` VARCHAR(64) NOT NULL PRIMARY KEY,
	`array` LONGBLOB NOT NULL
);

-- one label list per rank: 4-byte vertex, 1-byte distance, sorted by vertex
CREATE TABLE IF NOT EXISTS `oracle_index` (
	`list_index` INT NOT NULL PRIMARY KEY,
	`list_vdps` LONGBLOB NOT NULL
);

CREATE TABLE IF NOT EXISTS `dic` (
	`id` INT NOT NULL PRIMARY KEY,
	`uri` VARCHAR(700) NOT NULL,
	`label` TEXT,
	KEY `uri` (`uri`)
);

CREATE TABLE IF NOT EXISTS `entity_info` (
	`uri` VARCHAR(700) NOT NULL,
	`image` TEXT,
	`comments` TEXT,
	`wikipage` VARCHAR(700),
	KEY `uri` (`uri`),
	KEY `wikipage` (`wikipage`)
);

CREATE TABLE IF NOT EXISTS `instance_type` (
	`instance` VARCHAR(700) NOT NULL,
	`class` VARCHAR(700) NOT NULL,
	KEY `instance` (`instance`)
);

CREATE TABLE IF NOT EXISTS `property_hierachy` (
	`predicate` VARCHAR(700) NOT NULL,
	`superProperty` VARCHAR(700) NOT NULL,
	KEY `predicate` (`predicate`)
);

-- rows written by the experiment program that ExperienceDriver relaunches
CREATE TABLE IF NOT EXISTS `experiment1` (
	`delta` INT NOT NULL,
	`query_entity_number` INT NOT NULL
);

-- query sets for PatternMining
CREATE TABLE IF NOT EXISTS `findingexperiment_artificial` (
	`query_entities` VARCHAR(255) NOT NULL,
	`association_number` INT NOT NULL,
	`diameter` INT NOT NULL,
	`running_strategy` VARCHAR(16) NOT NULL,
	`oracle_location` VARCHAR(16) NOT NULL
);

CREATE TABLE IF NOT EXISTS `findingexperiment_11-21_copy` (
	`query_entities` VARCHAR(255) NOT NULL,
	`association_number` INT NOT NULL,
	`diameter` INT NOT NULL
);

-- the news queries that GetQueryRelaxResult reads
CREATE DATABASE IF NOT EXISTS `newsir` CHARACTER SET utf8mb4 COLLATE utf8mb4_bin;
USE `newsir`;

-- entity_score: "id score" pairs separated by , or ;
CREATE TABLE IF NOT EXISTS `chosen_news_query` (
	`id` INT NOT NULL PRIMARY KEY,
	`entity_score` TEXT NOT NULL
);

CREATE TABLE IF NOT EXISTS `dic` (
	`id` INT NOT NULL PRIMARY KEY,
	`uri` VARCHAR(700) NOT NULL,
	KEY `uri` (`uri`)
);
