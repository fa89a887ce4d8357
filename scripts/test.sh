#!/usr/bin/env bash
# The test command: installs and starts MariaDB and NanoXML where they are missing, creates the
# databases from src/main/resources/schema.sql, then builds and runs every test with Maven.
set -euo pipefail
cd "$(dirname "$0")/.."

need=()
command -v mariadbd >/dev/null 2>&1 || need+=(mariadb-server mariadb-client)
[ -f /usr/share/java/nanoxml2-sax.jar ] || need+=(libnanoxml2-java)
if [ ${#need[@]} -gt 0 ]; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -q
	apt-get install -y -q "${need[@]}"
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
	service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
	for i in $(seq 1 30); do
		mysqladmin ping --silent >/dev/null 2>&1 && break
		sleep 1
	done
fi

mysql < src/main/resources/schema.sql
mysql -e "CREATE USER IF NOT EXISTS 'kgassociation'@'localhost' IDENTIFIED BY 'kgassociation';
	GRANT ALL ON kgassociation.* TO 'kgassociation'@'localhost';
	GRANT ALL ON newsir.* TO 'kgassociation'@'localhost';"

mvn -B test
